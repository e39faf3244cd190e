/*
 * Binds features from ApplicationAllEnum to the Activity class that opens them. getActivity finds
 * the entry for a key and fills an AppReturnClass. For a real activity, it stores the class and
 * its toString text. For an entry whose class is null, it first tells the CallBackLeftJC callback
 * about the click, then returns either InitWebView when appType is 5 or the marker "MXOnClick".
 * Keys with no entry also get "MXOnClick", but without calling the callback.
 */
package com.lorravan.proxy.myenum;

import activity.ScheduleDetailActivity;
import activity.ScheduleMainActivity;

import android.app.Activity;

import com.lorravan.addressbook.BookActivity;
import com.lorravan.addressbook.InitWebView;
import com.lorravan.addressbook.PeopleMessageActivity;
import com.lorravan.emportal.ui.announcement.AnnouncementListActivity;
import com.lorravan.emportal.ui.applicationcenter.ApplicationCenterActivity;
import com.lorravan.emportal.ui.document.DocumentMainActivity;
import com.lorravan.emportal.ui.homepage.HomeSet;
import com.lorravan.htcommonformplugin.activity.GeneralFormChildActivity;
import com.lorravan.htcommonformplugin.activity.InitFormFragmentActivity;
import com.lorravan.htexceptionmanage.activity.InitManageExceptionActivity;
import com.lorravan.htworkflowformpluginnew.activity.InitWorkFlowFormActivity;
import com.lorravan.htworkflowformpluginnew.activity.OpinionInputActivity;
import com.lorravan.htworkflowformpluginnew.activity.WorkFlowFormDetalActivity;
import com.lorravan.proxy.activity.BarLineReportActivity;
import com.lorravan.proxy.activity.ChilDaccountActivity;
import com.lorravan.proxy.activity.ClearCacheActivity;
import com.lorravan.proxy.activity.ConnectionActivity;
import com.lorravan.proxy.activity.EDUSummaryEvaluation;
import com.lorravan.proxy.activity.FeedBackActivity;
import com.lorravan.proxy.activity.PicReportActivity;
import com.lorravan.proxy.activity.PlatformLead;
import com.lorravan.proxy.activity.PortalSwitchActivity;
import com.lorravan.proxy.activity.ScanForDownLoadActivity;
import com.lorravan.proxy.activity.SettingActivity;
import com.lorravan.proxy.activity.StatisticalReportActivity;
import com.lorravan.proxy.activity.TextViewSizeActivity;
import com.lorravan.proxy.doman.AppReturnClass;
import com.lorravan.proxy.interfaces.CallBackLeftJC;
import com.lanlarix.updownloadmanagement.UpDownLoadActivity;
import com.welbefen.client.activity.SystemSettingGesturePasswordActivity;
import com.welbefen.client.activity.SystemSettingMessageNotificationActivity;
import com.welbefen.kit.internal.circle.CircleTopicsListActivity;
import com.welbefen.kit.mail.AppLoadingActivity;

public enum BaseApplicationEnum {
    PTZN(ApplicationAllEnum.PTZN, PlatformLead.class),//平台指南
    PTFX(ApplicationAllEnum.PTFX, ScanForDownLoadActivity.class),//平台分享
    MMSZ(ApplicationAllEnum.MMSZ, SystemSettingGesturePasswordActivity.class),
    XXTX(ApplicationAllEnum.XXTX, SystemSettingMessageNotificationActivity.class),
    YYZX(ApplicationAllEnum.YYZX, ApplicationCenterActivity.class),//设置中的应用中心

    /**
     * Opens the same activity as YYZX but wraps a different code, so the two stay separate
     * entries.
     */
    ZYYYZX(ApplicationAllEnum.ZYYYZX, ApplicationCenterActivity.class),//首页的应用中心

    CYYJ(ApplicationAllEnum.CYYJ, OpinionInputActivity.class),
    TXL(ApplicationAllEnum.TXL, BookActivity.class),
    DB(ApplicationAllEnum.DB, InitWorkFlowFormActivity.class),
    DBXQ(ApplicationAllEnum.DBXQ, WorkFlowFormDetalActivity.class),
    LXKF(ApplicationAllEnum.LXKF, ConnectionActivity.class),//联系平台客服、
    MHQH(ApplicationAllEnum.MHQH, PortalSwitchActivity.class),//门户切换
    /**
     * getActivity matches on the wrapped code, not the constant name, so the name ZKL does not
     * affect lookups.
     */
    ZKL(ApplicationAllEnum.ZLK, DocumentMainActivity.class),
    QCHC(ApplicationAllEnum.QCHC, ClearCacheActivity.class),//清楚缓存
    SETTING(ApplicationAllEnum.SETTING, SettingActivity.class),//平台设置
    TZGG(ApplicationAllEnum.TZGG, AnnouncementListActivity.class),
    FGSZ(ApplicationAllEnum.FGSZ, HomeSet.class),//首页风格设置
    GRSZ(ApplicationAllEnum.GRSZ, PeopleMessageActivity.class),
    /**
     * Entries with a null class are handled by the callback in getActivity instead of starting an
     * activity.
     */
    WDSC(ApplicationAllEnum.WDSC, null),
    CJRW(ApplicationAllEnum.CJRW, null),
    ZZHD(ApplicationAllEnum.ZZHD, null),
    FQTP(ApplicationAllEnum.FQTP, null),
    GZFX(ApplicationAllEnum.GZFX, null),
    SYS(ApplicationAllEnum.SYS, null),
    FBXX(ApplicationAllEnum.FBXX, null),
    CJ(ApplicationAllEnum.CJ, null),
    WEB(ApplicationAllEnum.WEB, InitWebView.class),
    REPORT(ApplicationAllEnum.REPORT, StatisticalReportActivity.class),
    REPORT_LINE(ApplicationAllEnum.REPORT_LINE, BarLineReportActivity.class),
    REPORT_PIE(ApplicationAllEnum.REPORT_PIE, PicReportActivity.class),
    TYBD(ApplicationAllEnum.TYBD, InitFormFragmentActivity.class),
    TYBDCJ(ApplicationAllEnum.TYBDCJ, GeneralFormChildActivity.class),
    ZTDX(ApplicationAllEnum.ZTDX, TextViewSizeActivity.class),
    ZZHGL(ApplicationAllEnum.ZZHGL, ChilDaccountActivity.class),
    GZQ(ApplicationAllEnum.GZQ, null),
    ADV_PAGE(ApplicationAllEnum.ADV_PAGE, null),
    WTFK(ApplicationAllEnum.WTFK, FeedBackActivity.class),
    TXZX(ApplicationAllEnum.TXZX, InitManageExceptionActivity.class),
    CJQL(ApplicationAllEnum.CJQL, null),
    E_MAIL(ApplicationAllEnum.E_MAIL, AppLoadingActivity.class),//邮件
    HT(ApplicationAllEnum.HT, CircleTopicsListActivity.class),
    SCHEDULE(ApplicationAllEnum.SCHEDULE, ScheduleMainActivity.class),
    SCHEDULEDETAIL(ApplicationAllEnum.SCHEDULEDETAIL, ScheduleDetailActivity.class),
    FILEUPLOADMANAGER(ApplicationAllEnum.FILEUPLOADMANAGER, UpDownLoadActivity.class),
    SUMMARYEVALUATION(ApplicationAllEnum.SUMMARYEVALUATION, EDUSummaryEvaluation.class);

    /**
     * Every entry wraps a different ApplicationAllEnum constant, so at most one entry matches a
     * key.
     */
    private ApplicationAllEnum code;
    private Class<? extends Activity> tableClass;

    private BaseApplicationEnum(ApplicationAllEnum code, Class<? extends Activity> tableName) {
        this.code = code;
        this.tableClass = tableName;
    }

    /**
     * Example: REPORT gives mClass StatisticalReportActivity and value "class
     * com.lorravan.proxy.activity.StatisticalReportActivity". WDSC calls onClickLeft(WDSC) and
     * gives value "MXOnClick" with mClass unset. A null key matches no entry, because every code
     * is non-null, so it gets "MXOnClick" without the callback.
     */
    public static AppReturnClass getActivity(ApplicationAllEnum key, CallBackLeftJC mCallBackLeftJC) {
        AppReturnClass mAppReturnClass = new AppReturnClass();
        for (BaseApplicationEnum baseApplicationEnum : BaseApplicationEnum.values()) {
            // Identity comparison is enough because enum constants are singletons.
            if (baseApplicationEnum.code != key) {
                continue;
            }
            if (baseApplicationEnum.tableClass == null) {
                // Runs before the return value is filled, even when appType 5 later routes to the
                // web view. A null callback throws here, but only for entries with a null class.
                mCallBackLeftJC.onClickLeft(baseApplicationEnum.code);
                if (key != null && key.appType == 5) {
                    mAppReturnClass.value = InitWebView.class.toString();
                    mAppReturnClass.mClass = InitWebView.class;
                } else {
                    mAppReturnClass.value = "MXOnClick";
                }
            } else {
                // Class.toString gives "class " followed by the fully qualified name.
                mAppReturnClass.value = baseApplicationEnum.tableClass.toString();
                mAppReturnClass.mClass = baseApplicationEnum.tableClass;
            }
            // Stops after the single possible match.
            break;
        }
        // Covers keys with no entry, such as GT, ZY, DL or TYBDXQ.
        if (mAppReturnClass.value == null) {
            mAppReturnClass.value = "MXOnClick";
        }
        return mAppReturnClass;
    }
}
