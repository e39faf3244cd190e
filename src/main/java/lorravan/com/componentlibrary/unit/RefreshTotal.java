package lorravan.com.componentlibrary.unit;

/**
 * Process-wide marks that the home page (ZY, 主页) and the application centre (YYZX, 应用中心)
 * must reload their app lists the next time they are shown.
 */
public class RefreshTotal {

    private static boolean zy = false;
    private static boolean yyzx = false;

    /** The app list changed: both screens reload once. */
    public static void addReshActivity() {
        zy = true;
        yyzx = true;
    }

    public static void refershZY(boolean refresh) {
        zy = refresh;
    }

    public static void refershYYZX(boolean refresh) {
        yyzx = refresh;
    }

    public static boolean isZY() {
        return zy;
    }

    public static boolean isYYZX() {
        return yyzx;
    }
}
