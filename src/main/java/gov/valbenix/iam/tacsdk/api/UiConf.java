/*
 * Holds UI settings in static fields, so a value set anywhere is seen by every later reader in the
 * same process until it is set again. By default the natural-person/corporate authorization pages
 * are shown and the QR scan flow is hidden. Both custom Intents start null, and the Bugly app id
 * holds a fixed default string until setBuglyAppId replaces it.
 */
package gov.valbenix.iam.tacsdk.api;

import android.content.Intent;

public class UiConf {
    // 是否显示自然人法人授权相关页面，默认为 true
    private static boolean showNaturalCorpAuthorize = true;
    // 是否显示扫码流程，默认为 false
    private static boolean showQrinfoScan = false;
    // 自定义登录界面
    private static Intent loginIntent;
    // 自定义个人中心界面
    private static Intent profileIntent;
    // bugly 应用id
    private static String buglyAppId = "YOUR_BUGLY_APP_ID";

    public static boolean isShowNaturalCorpAuthorize() {
        return showNaturalCorpAuthorize;
    }

    public static void setShowNaturalCorpAuthorize(boolean showNaturalCorpAuthorize) {
        UiConf.showNaturalCorpAuthorize = showNaturalCorpAuthorize;
    }

    public static boolean isShowQrinfoScan() {
        return showQrinfoScan;
    }

    public static void setShowQrinfoScan(boolean showQrinfoScan) {
        UiConf.showQrinfoScan = showQrinfoScan;
    }

    /**
     * Returns the stored Intent object itself, so changes a caller makes to it affect every later
     * reader.
     */
    public static Intent getLoginIntent() {
        return loginIntent;
    }

    public static void setLoginIntent(Intent loginIntent) {
        UiConf.loginIntent = loginIntent;
    }

    public static Intent getProfileIntent() {
        return profileIntent;
    }

    /**
     * Passing null removes a custom profile screen set earlier.
     */
    public static void setProfileIntent(Intent profileIntent) {
        UiConf.profileIntent = profileIntent;
    }

    public static String getBuglyAppId() {
        return buglyAppId;
    }

    public static void setBuglyAppId(String buglyAppId) {
        UiConf.buglyAppId = buglyAppId;
    }
}
