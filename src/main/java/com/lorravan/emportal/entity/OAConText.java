package com.lorravan.emportal.entity;

import android.content.Context;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

/**
 * The signed-in user as the portal and OA requests carry it (the "context" field of the
 * request beans). getInstance reads the user saved at login (PreferenceUtils.saveUserInfo),
 * so the values follow a change of user.
 */
public class OAConText {

    private static OAConText mInstance;

    /** EMP user id */
    public String UserID;
    public String UserName;
    public String OA_UserName;
    public String group_corp_id;
    public String login_name;

    private OAConText() {
    }

    public static synchronized OAConText getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OAConText();
        }
        mInstance.UserID = PreferenceUtils.getEMPUserID(context);
        mInstance.UserName = PreferenceUtils.getEMPUserName(context);
        mInstance.OA_UserName = PreferenceUtils.getOAUserName(context);
        mInstance.group_corp_id = PreferenceUtils.getGroup_corp_id(context);
        mInstance.login_name = PreferenceUtils.getLogin_name(context);
        return mInstance;
    }
}
