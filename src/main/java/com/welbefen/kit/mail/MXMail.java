package com.welbefen.kit.mail;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.welbefen.kit.FontSizes;
import com.welbefen.kit.MailAccountManager;
import com.welbefen.kit.mail.k9.service.MailService;

/**
 * The kit's mail module as a whole: its application context, debug flag, display settings, whether
 * the in-app mail client is used, and its background services.
 */
public class MXMail {

    /** Set by the first MailAccountManager.getInstance(). */
    public static Application app;

    public static boolean DEBUG = false;

    private static final String KEY_DEBUG = "enableDebugLogging";
    private static final String KEY_MAIL_APP_ENABLE = "mailAppEnable";
    private static final String KEY_SHOW_CONTACT_NAME = "showContactName";
    private static final String KEY_SHOW_CONTACT_PICTURE = "showContactPicture";
    private static final String KEY_PREVIEW_LINES = "messageListPreviewLines";

    private static final FontSizes fontSizes = new FontSizes();
    private static boolean showContactName = true;
    private static boolean showContactPicture = false;
    private static int messageListPreviewLines = 2;
    private static boolean loaded;

    private static SharedPreferences prefs(Context context) {
        SharedPreferences prefs = MailAccountManager.getInstance(context).getPreferences();
        if (!loaded) {
            loaded = true;
            DEBUG = prefs.getBoolean(KEY_DEBUG, DEBUG);
            showContactName = prefs.getBoolean(KEY_SHOW_CONTACT_NAME, showContactName);
            showContactPicture = prefs.getBoolean(KEY_SHOW_CONTACT_PICTURE, showContactPicture);
            messageListPreviewLines = prefs.getInt(KEY_PREVIEW_LINES, messageListPreviewLines);
            fontSizes.load(prefs);
        }
        return prefs;
    }

    /**
     * Writes the module's settings.
     */
    public static void save(SharedPreferences.Editor editor) {
        editor.putBoolean(KEY_DEBUG, DEBUG);
        editor.putBoolean(KEY_SHOW_CONTACT_NAME, showContactName);
        editor.putBoolean(KEY_SHOW_CONTACT_PICTURE, showContactPicture);
        editor.putInt(KEY_PREVIEW_LINES, messageListPreviewLines);
        fontSizes.save(editor);
    }

    /**
     * True while mail links open the kit's mail client (the default); false once it was found
     * unusable.
     */
    public static boolean isMailAppEnable(Context context) {
        return prefs(context).getBoolean(KEY_MAIL_APP_ENABLE, true);
    }

    public static void setMailAppUnable(Context context, boolean enable) {
        prefs(context).edit().putBoolean(KEY_MAIL_APP_ENABLE, enable).commit();
    }

    /**
     * Turns the mail services on when there is an account, off otherwise.
     */
    public static void setServicesEnabled(Context context) {
        int accounts = MailAccountManager.getInstance(context).getAccounts().length;
        setMailServices(context, accounts > 0);
    }

    /**
     * Turns the mail check service on (and plans the checks) or off (and stops them).
     */
    public static void setMailServices(Context context, boolean enabled) {
        PackageManager pm = context.getPackageManager();
        ComponentName service = new ComponentName(context, MailService.class);
        pm.setComponentEnabledSetting(service,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        if (enabled) {
            MailService.reset(context, null);
        } else {
            MailService.cancelChecks(context);
        }
    }

    /**
     * Removes the new-mail notifications.
     */
    public static void cancelMailNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (com.welbefen.kit.mail.k9.Account account : MailAccountManager.getInstance(context).getAccounts()) {
            manager.cancel(account.getUuid(), MailService.NOTIFICATION_ID);
        }
    }

    public static FontSizes getFontSizes() {
        if (app != null) {
            prefs(app);
        }
        return fontSizes;
    }

    public static boolean showContactName() {
        if (app != null) {
            prefs(app);
        }
        return showContactName;
    }

    public static boolean showContactPicture() {
        if (app != null) {
            prefs(app);
        }
        return showContactPicture;
    }

    public static int messageListPreviewLines() {
        if (app != null) {
            prefs(app);
        }
        return messageListPreviewLines;
    }
}
