package lorravan.com.componentlibrary.unit;

/**
 * Converts values the server sends into what the views need.
 */
public class SysConvertUtil {

    /**
     * A colour sent as RGB (0xRRGGBB) as an opaque Android colour; a value that already carries
     * an alpha part (negative as an int, e.g. -1 = white) is kept.
     */
    public static int formattingH(int color) {
        if (color < 0) {
            return color;
        }
        return 0xFF000000 | (color & 0xFFFFFF);
    }
}
