package com.lorravan.app;

import android.graphics.Color;

/**
 * Settings shared by the address book and the portal screens. Most are set from the extras
 * of the screen that opens the address book (the mobile configuration of the app) or from
 * BookInit, and read by the adapters and fragments.
 */
public class Constant {

    /** org_id of the root of the shown organisation tree */
    public static String ROOTNODE_STRINGID = "";
    /** tree_code of the group's root department */
    public static String GROUP_TREE_CODE = "";
    /** folder of the address-book files (sync zip, avatars) */
    public static String SDCARD_PATH = "";
    /** avatar style of the people rows (com_addressbook_mobileconfig_headertype) */
    public static String ADDRESS_HEADER_TYPE = "2";
    /** second line of a person row, with {field} placeholders */
    public static String ADDRESS_LIST_MESSAGE = "我的{title}，电话：{mobile_phone}";
    /** "1": draw the watermark behind the address book */
    public static String IS_WATER_BACKGROUND = "0";
    /** how the address book was opened (BookActivity's addressFragmentType) */
    public static String START_TYPE = "";
    /** URL of the phone service set through BookInit.setPhoneUrl */
    public static String PHONEURL = "";
    public static boolean IS_CONTACT = false;
    /** custom-development build flag of the app centre */
    public static boolean IS_DZKF = false;
    /** colour style of the current portal */
    public static int color;
    /** font scale the configuration style applies */
    public static float TEXTVIEWSIXE = 1.0f;

    public static String com_addressbook_mobileconfig_viewtype = "0";
    public static String com_addressbook_mobileconfig_viewtype1_level = "0";
    public static String com_addressbook_mobileconfig_otherorg_show = "0";
    public static String com_addressbook_mobileconfig_home_phone_secrecy = "1";
    public static String com_addressbook_mobileconfig_office_phone_secrecy = "1";
    public static String com_addressbook_mobileconfig_mobile_phone_secrecy = "1";

    public static String com_workflow_mobileconfig_check_mustinput_except = "";
    public static String com_workflow_mobileconfig_flowhistory_display_order = "";
    /** "home" when a form was opened from the portal home, else "notHome" */
    public static String addGeneralChannel = "notHome";

    /** background colours of the name badges of people without a photo */
    public static int[] colorList = {Color.parseColor("#5C9DF3"), Color.parseColor("#4DB6AC"),
            Color.parseColor("#F6A54D"), Color.parseColor("#EF6E6E"), Color.parseColor("#9B87E8"),
            Color.parseColor("#64B5F6")};
}
