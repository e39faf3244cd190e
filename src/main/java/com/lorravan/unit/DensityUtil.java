package com.lorravan.unit;

import android.content.Context;

import com.lorravan.app.Constant;

/**
 * Screen units, and how the address book shows phone numbers: a number of a field whose
 * secrecy setting (com_addressbook_mobileconfig_*_phone_secrecy) is "2" is shown masked and
 * cannot be dialled.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private static boolean isSecret(String field) {
        String secrecy;
        if ("mobile_phone".equals(field)) {
            secrecy = Constant.com_addressbook_mobileconfig_mobile_phone_secrecy;
        } else if ("office_phone".equals(field)) {
            secrecy = Constant.com_addressbook_mobileconfig_office_phone_secrecy;
        } else if ("home_phone".equals(field)) {
            secrecy = Constant.com_addressbook_mobileconfig_home_phone_secrecy;
        } else {
            return false;
        }
        return "2".equals(secrecy);
    }

    /**
     * @return the number as the field's secrecy setting shows it: masked in the middle
     * ("138****5678") when secret, else unchanged
     */
    public static String cellPhone(String value, String field) {
        if (value == null || !isSecret(field)) {
            return value;
        }
        String number = value.trim();
        if (number.length() <= 4) {
            return number.replaceAll(".", "*");
        }
        int keep = number.length() >= 11 ? 3 : number.length() >= 7 ? 2 : 1;
        int end = number.length() - (number.length() >= 7 ? 4 : 2);
        StringBuilder sb = new StringBuilder(number.substring(0, keep));
        for (int i = keep; i < end; i++) {
            sb.append('*');
        }
        return sb.append(number.substring(end)).toString();
    }

    /**
     * @return the number a tap on it dials: the number itself, or its masked form when the field
     * is secret (a masked number is not dialled)
     */
    public static String getTagType(String value, String field) {
        return cellPhone(value == null ? "" : value.trim(), field);
    }
}
