package com.lorravan.commonx.util;

public class StringUtil {

    /**
     * @return true for null, "" and blank text
     */
    public static boolean isStringParamEmpty(String param) {
        return param == null || param.trim().length() == 0;
    }
}
