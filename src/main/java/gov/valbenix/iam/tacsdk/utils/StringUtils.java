/*
 * Holds a name-validation pattern and a check for characters in one common CJK range.
 */
package gov.valbenix.iam.tacsdk.utils;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * The lookahead rejects the whole string if any character falls in the listed ranges. The rest
     * then needs one or more CJK characters, dots, backticks or middle dots.
     */
    public static       String CHINESE_NAME_REG  = "^(?!.*?[\u3000-\u303f\u4dc0-\u4dff\u2800-\u28ff\u3200-\u32ff\u3300-\u33ff\u2700-\u27bf\u2600-\u26ff\ufe10-\ufe1f\ufe30-\ufe4f])[\u4e00-\u9fbb\u2e80-\ufe4f.`\u00b7]+$";


    /**
     * 是否包含中文
     *
     * @param countname 需要检测的字符串
     * @return false 不包含  true 包含
     */
    public static boolean checkHasChinese(String countname) {
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(countname).find();
    }
}
