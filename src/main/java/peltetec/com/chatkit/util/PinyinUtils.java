package peltetec.com.chatkit.util;

import java.nio.charset.Charset;
import java.text.Collator;
import java.util.Locale;

/**
 * Chinese text by its pinyin: the initials of a text (for the common characters of GB2312 level 1)
 * and the pinyin order of two texts.
 */
public class PinyinUtils {

    /** GB2312 codes at which each initial letter starts (level-1 characters are in pinyin order). */
    private static final int[] AREA_START = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218,
            52698, 52698, 52698, 52980, 53689, 54481, 55290};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
            'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * The initials of text: each Chinese character gives its pinyin initial, letters and digits
     * stay (lower case), other characters are left out.
     */
    public static String getSpells(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) {
                    sb.append(Character.toLowerCase(c));
                }
                continue;
            }
            char initial = initial(c);
            if (initial != 0) {
                sb.append(initial);
            }
        }
        return sb.toString();
    }

    private static char initial(char c) {
        byte[] b = String.valueOf(c).getBytes(GB2312);
        if (b.length < 2) {
            return 0;
        }
        int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        if (code < AREA_START[0] || code >= AREA_START[AREA_START.length - 1]) {
            return 0;
        }
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= AREA_START[i] && code < AREA_START[i + 1]) {
                return LETTERS[i];
            }
        }
        return 0;
    }

    /**
     * Pinyin order of a and b (negative, zero or positive, like compareTo).
     */
    public static int singleSort(String a, String b) {
        return Collator.getInstance(Locale.CHINA).compare(a, b);
    }
}
