package peltetec.com.chatkit.util;

import android.content.Context;

/**
 * Unit conversion of the chart kit, and its process-wide text-unit flags: useSp (table cells in sp
 * instead of dp), sp (chart labels in sp) and isTablet (header cells in sp).
 */
public class DisplayUtil {
    public static boolean useSp;
    public static boolean sp;
    public static boolean isTablet;

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
