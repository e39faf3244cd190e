package com.welbefen.kit.mail.k9;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbefen.kit.ContactInfo;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.StorageManager;
import com.welbefen.kit.Store;
import com.welbefen.kit.mail.MXMail;
import com.welbefen.kit.mail.k9.activity.setup.AccountSetupCheckSettings.CheckDirection;
import com.welbefen.kit.mail.k9.mail.MessagingException;
import com.welbefen.kit.mail.k9.mail.store.LocalStore;
import com.welbefen.kit.mail.k9.service.MailService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A mail account: its incoming (store URI) and outgoing (transport URI) servers, the address and
 * names, and its settings, kept in the mail preferences under "&lt;uuid&gt;.".
 */
public class Account implements ContactInfo {

    /** Which folders are pushed. */
    public enum FolderMode {
        NONE, ALL
    }

    public static final int DELETE_POLICY_NEVER = 0;
    public static final int DELETE_POLICY_ON_DELETE = 2;
    public static final String INBOX = "INBOX";

    private final String uuid;
    private String storeUri;
    private String transportUri;
    private String description;
    private String name;
    private String email;
    private boolean enabled = true;
    private boolean notificationEnabled = true;
    private int checkFrequency = -1;
    private int deletePolicy = DELETE_POLICY_NEVER;
    private String initialFolderName = INBOX;
    private String localStorageProviderId = StorageManager.INTERNAL_STORAGE;
    private FolderMode folderPushMode = FolderMode.NONE;
    private final Map<String, Boolean> compression = new HashMap<String, Boolean>();

    /**
     * A new account with a new uuid (not yet saved).
     */
    public Account(Context context) {
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * The saved account of that uuid.
     */
    public Account(MailAccountManager manager, String uuid) {
        this.uuid = uuid;
        load(manager.getPreferences());
    }

    private void load(SharedPreferences prefs) {
        storeUri = prefs.getString(uuid + ".storeUri", null);
        transportUri = prefs.getString(uuid + ".transportUri", null);
        description = prefs.getString(uuid + ".description", null);
        name = prefs.getString(uuid + ".name", null);
        email = prefs.getString(uuid + ".email", null);
        enabled = prefs.getBoolean(uuid + ".enabled", true);
        notificationEnabled = prefs.getBoolean(uuid + ".notifyNewMail", true);
        checkFrequency = prefs.getInt(uuid + ".automaticCheckIntervalMinutes", -1);
        deletePolicy = prefs.getInt(uuid + ".deletePolicy", DELETE_POLICY_NEVER);
        initialFolderName = prefs.getString(uuid + ".inboxFolderName", INBOX);
        localStorageProviderId = prefs.getString(uuid + ".localStorageProvider", StorageManager.INTERNAL_STORAGE);
        folderPushMode = FolderMode.valueOf(prefs.getString(uuid + ".folderPushMode", FolderMode.NONE.name()));
        for (String network : new String[]{"MOBILE", "WIFI", "OTHER"}) {
            compression.put(network, prefs.getBoolean(uuid + ".useCompression." + network, true));
        }
    }

    /**
     * Writes the account to the preferences and adds it to the manager's accounts.
     */
    public synchronized void save(MailAccountManager manager) {
        SharedPreferences.Editor editor = manager.getPreferences().edit();
        editor.putString(uuid + ".storeUri", storeUri);
        editor.putString(uuid + ".transportUri", transportUri);
        editor.putString(uuid + ".description", description);
        editor.putString(uuid + ".name", name);
        editor.putString(uuid + ".email", email);
        editor.putBoolean(uuid + ".enabled", enabled);
        editor.putBoolean(uuid + ".notifyNewMail", notificationEnabled);
        editor.putInt(uuid + ".automaticCheckIntervalMinutes", checkFrequency);
        editor.putInt(uuid + ".deletePolicy", deletePolicy);
        editor.putString(uuid + ".inboxFolderName", initialFolderName);
        editor.putString(uuid + ".localStorageProvider", localStorageProviderId);
        editor.putString(uuid + ".folderPushMode", folderPushMode.name());
        for (Map.Entry<String, Boolean> entry : compression.entrySet()) {
            editor.putBoolean(uuid + ".useCompression." + entry.getKey(), entry.getValue());
        }
        editor.commit();
        manager.addAccount(this);
    }

    /**
     * Removes the account's keys from the preferences.
     */
    public void delete(MailAccountManager manager) {
        SharedPreferences prefs = manager.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(uuid + ".")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * Sets what a new account starts with once its servers are known.
     */
    public void prepare(Context context) {
        if (initialFolderName == null) {
            initialFolderName = INBOX;
        }
        if (localStorageProviderId == null) {
            localStorageProviderId = StorageManager.getInstance(context).getDefaultProviderId();
        }
    }

    /**
     * Puts changed server settings into effect (mail checks are planned anew).
     */
    public void applySettings(Context context) {
        MailService.reset(context, null);
    }

    public Store getRemoteStore() throws MessagingException {
        return Store.getRemoteInstance(this);
    }

    public LocalStore getLocalStore() throws MessagingException {
        return LocalStore.getInstance(this, MXMail.app);
    }

    /**
     * True when the storage of the account's mail can be used now.
     */
    public boolean isAvailable(Context context) {
        return StorageManager.getInstance(context).isReady(localStorageProviderId);
    }

    /**
     * Forgets the server certificate the user accepted for that host and port.
     */
    public void deleteCertificate(String host, int port, CheckDirection direction) {
        MailAccountManager.getInstance(MXMail.app).forgetCertificate(uuid, direction, host, port);
    }

    public void setCompression(String networkType, boolean useCompression) {
        compression.put(networkType, useCompression);
    }

    public boolean useCompression(String networkType) {
        Boolean value = compression.get(networkType);
        return value == null || value;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    public String getTransportUri() {
        return transportUri;
    }

    public void setTransportUri(String transportUri) {
        this.transportUri = transportUri;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    /**
     * Minutes between automatic mail checks; -1 for never.
     */
    public int getCheckFrequency() {
        return checkFrequency;
    }

    public void setCheckFrequency(int checkFrequency) {
        this.checkFrequency = checkFrequency;
    }

    public int getDeletePolicy() {
        return deletePolicy;
    }

    public void setDeletePolicy(int deletePolicy) {
        this.deletePolicy = deletePolicy;
    }

    public String getInitialFolderName() {
        return initialFolderName;
    }

    public String getLocalStorageProviderId() {
        return localStorageProviderId;
    }

    public FolderMode getFolderPushMode() {
        return folderPushMode;
    }

    @Override
    public String toString() {
        return description != null ? description : email;
    }
}
