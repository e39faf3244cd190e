package com.welbefen.kit;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.Account;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.welbefen.kit.mail.k9.mail.store.LocalStore;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The mail accounts of the user and the mail preferences they are kept in ("accountUuids" lists
 * them in order; "defaultAccountUuid" names the default one). Also keeps the server certificates
 * the user accepted.
 */
public class MailAccountManager {

    public static final String PREFERENCES_NAME = "mx_mail_preferences";
    private static final String ACCOUNT_UUIDS = "accountUuids";
    private static final String DEFAULT_ACCOUNT = "defaultAccountUuid";

    private static MailAccountManager instance;

    private final Context mContext;
    private final SharedPreferences preferences;
    private Map<String, Account> accounts;
    /** The account being set up, dropped when the setup is cancelled. */
    private Account setupAccount;
    /** The certificate (DER, Base64) each server showed at its last refused connection. */
    private final Map<String, String> presentedCertificates = new ConcurrentHashMap<String, String>();

    private MailAccountManager(Context context) {
        mContext = context.getApplicationContext();
        preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized MailAccountManager getInstance(Context context) {
        if (MXMail.app == null) {
            MXMail.app = (Application) context.getApplicationContext();
        }
        if (instance == null) {
            instance = new MailAccountManager(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public synchronized void loadAccounts() {
        accounts = new LinkedHashMap<String, Account>();
        String uuids = preferences.getString(ACCOUNT_UUIDS, "");
        for (String uuid : uuids.split(",")) {
            if (uuid.length() > 0) {
                accounts.put(uuid, new Account(this, uuid));
            }
        }
    }

    public synchronized Account[] getAccounts() {
        if (accounts == null) {
            loadAccounts();
        }
        return accounts.values().toArray(new Account[accounts.size()]);
    }

    public synchronized Account getAccount(String uuid) {
        if (accounts == null) {
            loadAccounts();
        }
        Account account = accounts.get(uuid);
        if (account == null && setupAccount != null && setupAccount.getUuid().equals(uuid)) {
            account = setupAccount;
        }
        return account;
    }

    /**
     * The default account, else the first one, else null.
     */
    public synchronized Account getDefaultAccount() {
        Account[] all = getAccounts();
        String uuid = preferences.getString(DEFAULT_ACCOUNT, null);
        for (Account account : all) {
            if (account.getUuid().equals(uuid)) {
                return account;
            }
        }
        return all.length > 0 ? all[0] : null;
    }

    public synchronized void setDefaultAccount(Account account) {
        preferences.edit().putString(DEFAULT_ACCOUNT, account.getUuid()).commit();
    }

    /**
     * A new account for the setup screens; it becomes one of the accounts when saved.
     */
    public synchronized Account newAccount() {
        setupAccount = new Account(mContext);
        return setupAccount;
    }

    /**
     * Called by Account.save().
     */
    public synchronized void addAccount(Account account) {
        if (accounts == null) {
            loadAccounts();
        }
        if (!accounts.containsKey(account.getUuid())) {
            accounts.put(account.getUuid(), account);
            preferences.edit().putString(ACCOUNT_UUIDS, TextUtils.join(",", accounts.keySet())).commit();
        }
        if (account == setupAccount) {
            setupAccount = null;
        }
    }

    public synchronized void deleteAccount(Account account) {
        if (accounts == null) {
            loadAccounts();
        }
        accounts.remove(account.getUuid());
        account.delete(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ACCOUNT_UUIDS, TextUtils.join(",", accounts.keySet()));
        if (account.getUuid().equals(preferences.getString(DEFAULT_ACCOUNT, null))) {
            editor.remove(DEFAULT_ACCOUNT);
        }
        editor.commit();
        LocalStore.removeInstance(account);
    }

    /**
     * Drops the account of a setup the user left; a saved account stays.
     */
    public synchronized void cancelAccountSetup() {
        if (setupAccount != null) {
            setupAccount.delete(this);
            setupAccount = null;
        }
    }

    // ---- accepted server certificates ----

    private static String certificateKey(String uuid, CheckDirection direction, String host, int port) {
        return uuid + ".certificate." + direction.name() + "." + host + ":" + port;
    }

    /**
     * Remembers that the user trusts the certificate of that server (one the system does not
     * trust, e.g. self-signed): the one the server showed at its last refused connection.
     */
    public void acceptCertificate(String uuid, CheckDirection direction, String host, int port) {
        String key = certificateKey(uuid, direction, host, port);
        preferences.edit().putString(key + ".der", presentedCertificates.get(key)).commit();
    }

    public void forgetCertificate(String uuid, CheckDirection direction, String host, int port) {
        String key = certificateKey(uuid, direction, host, port);
        preferences.edit().remove(key).remove(key + ".der").commit();
    }

    /**
     * The socket factory for that server: it trusts what the system trusts, and the certificate
     * the user accepted for the server. A certificate refused is kept until the user accepts it.
     */
    public SSLSocketFactory getSocketFactory(String uuid, CheckDirection direction, String host, int port) {
        final String key = certificateKey(uuid, direction, host, port);
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            final X509TrustManager system = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    system.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        system.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        String presented = Base64.encodeToString(chain[0].getEncoded(), Base64.NO_WRAP);
                        if (!presented.equals(preferences.getString(key + ".der", null))) {
                            presentedCertificates.put(key, presented);
                            throw e;
                        }
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return system.getAcceptedIssuers();
                }
            }}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            return (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    /**
     * The accounts (for the mail services).
     */
    public List<Account> getAvailableAccounts() {
        List<Account> result = new ArrayList<Account>();
        for (Account account : getAccounts()) {
            if (account.isEnabled() && account.isAvailable(mContext)) {
                result.add(account);
            }
        }
        return result;
    }
}
