package lorravan.com.componentlibrary.unit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version and configuration values of the app. Configuration strings ("client_conf_*") are string
 * resources of that name; the server addresses among them come from the server setting (see
 * {@link ServerUrlConstant}), so every run points at the configured machine.
 */
public class ResourceUtil {

    /** Name of the setting that holds the push (MQTT) server address. */
    public static final String PUSH_PROPERTY = "emportal.mqtt";

    public static final String DEFAULT_PUSH = "ssl://127.0.0.1:8883";

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Configuration string for key, "" when there is none.
     */
    public static String getConfString(Context context, String key) {
        if ("client_conf_http_empapi_host".equals(key) || "client_conf_dz_ip".equals(key)) {
            return ServerUrlConstant.SERVER_HOST();
        }
        if ("client_conf_http_host".equals(key)) {
            return ServerUrlConstant.SERVER_HOST() + "/im";
        }
        if ("client_conf_push_host".equals(key)) {
            return System.getProperty(PUSH_PROPERTY, DEFAULT_PUSH);
        }
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
