package lorravan.com.componentlibrary.unit;

/**
 * Base addresses of the servers the app talks to. Every one is built from the single setting
 * {@code emportal.server} (a system property, default this machine) plus a fixed path per service,
 * and read again on each call so a changed setting takes effect at once.
 */
public class ServerUrlConstant {

    /** Name of the setting that holds the server root, e.g. http://127.0.0.1:8765. */
    public static final String SERVER_PROPERTY = "emportal.server";

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

    /** Server root without a trailing slash. */
    public static String SERVER_HOST() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        if (server == null || server.trim().length() == 0) {
            server = DEFAULT_SERVER;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /** Portal service (GetMobileData/..., fsdocnode/...). */
    public static String SERVER_BASE_URL() {
        return SERVER_HOST() + "/base/";
    }

    /** EMP API service (edugov/..., sysalertinfo/..., schschedule/...). */
    public static String SERVER_EMPAPI_URL() {
        return SERVER_HOST() + "/empapi/";
    }

    /** Java gateway service (gateway/..., filecontroller/..., orgusercontactcontroller/...). */
    public static String SERVER_JAVA_URL() {
        return SERVER_HOST() + "/java/";
    }
}
