package lorravan.com.componentlibrary.media_unit;

/**
 * Time formatting for the audio recorder and player.
 */
public class TimeUtils {

    /** Milliseconds as "mm:ss" ("hh:mm:ss" from one hour on). */
    public static String long2String(long time) {
        long seconds = time / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format("%02d:%02d", minutes, secs);
    }
}
