/*
 * Turns an app choice, given as an AppInfo or an ApplicationAllEnum, into a screen launch. Each
 * path asks BaseApplicationEnum.getActivity for a route. A route valued "MXOnClick" does nothing,
 * and any other route starts its activity with extras built from the app's info and version
 * config. With no route, the app goes to ProxyDealApplicationPlugin. The same instance handles
 * left-menu clicks through ConcreteLogin, and the enum constants' map and mAppInfo fields are
 * written before routing.
 */
package com.lorravan.proxy.managerApp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gov.edu.emportal.R;
import com.lorravan.api.BookInit;
import com.lorravan.app.Constant;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.doman.AppReturnClass;
import com.lorravan.proxy.doman.AppVersionConfig;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.interfaces.CallBackLeftJC;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.proxy.myenum.BaseApplicationEnum;
import com.lorravan.proxy.pop.AdvertPopWindow;
import com.lorravan.proxy.util.HTActivityUnit;
import com.lorravan.proxy.util.LogMesgUpUtil;
import com.welbefen.client.ClientTabActivity;
import com.welbefen.client.tab.MenuTabItem;

import lorravan.com.componentlibrary.api.ComponentInit;
import lorravan.com.componentlibrary.content.ConcreteLogin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将app  转换成相应跳转activity
 */
public class ClentAppUnit implements CallBackLeftJC{


    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument, so setContext is how the launch context changes.
     */
    private static ClentAppUnit mClentAppUnit = null;
    private ConcreteLogin mConcreteLogin;
    /**
     * It is cast to Activity in the launching setActivity overloads and in onClickLeft, so it must
     * be an Activity when those run.
     */
    public Context context;

    public static ClentAppUnit getInstance(Context mContext) {
        if (mClentAppUnit == null) {
            mClentAppUnit = new ClentAppUnit(mContext);
        }
        return mClentAppUnit;
    }

    public ClentAppUnit setContext(Context context) {
        this.context = context;
        return this;
    }

    private ClentAppUnit(Context context) {
        this.context = context;


        // The login helper is taken once here and serves all onClickLeft actions.
        mConcreteLogin = ConcreteLogin.getInstance();


    }

    /***点击的每个app,与封装的 业务 bean 相对应***
     * @param mApplicationAllEnum
     */
    public void setActivitys(ApplicationAllEnum mApplicationAllEnum, Map<String, Object> map) throws NotApplicationException {


        setActivity(mApplicationAllEnum, map);


    }

    /**
     * 根据app 对应的appID  调用
     *
     * @param appInfo
     * @param mIntent
     * @throws NotApplicationException
     */
    public void setActivity(AppInfo appInfo, Map<String, Object> mIntent) throws NotApplicationException {
        // A null appInfo makes the call return with no action.
        if (appInfo != null) {
            ApplicationAllEnum mApplicationAllEnum = ApplicationAllEnum.getAppIdToEnum(appInfo);
            if (mApplicationAllEnum != null) {
                // Stores the app on the shared enum constant, where the map-based setActivity
                // reads it to fill the extras and the log message.
                mApplicationAllEnum.mAppInfo = appInfo;
                setActivity(mApplicationAllEnum, mIntent);
            } else {
                // Raised when the app id matches no enum constant.
                throw new NotApplicationException("ApplicationAllEnum为空了");
            }
        }
    }

    /**
     * This overload declares no checked exception: an unmatched app id falls back to CJ, and a
     * plugin failure is only printed. It does not write the app onto the enum, so the extras carry
     * only the enum's own appId.
     */
    public void setActivity(AppInfo mAppInfo) {

        ApplicationAllEnum mApplicationAllEnum = ApplicationAllEnum.getAppIdToEnum(mAppInfo);
        if (mApplicationAllEnum == null) {
            mApplicationAllEnum = ApplicationAllEnum.CJ;
        }
        AppReturnClass route = BaseApplicationEnum.getActivity(mApplicationAllEnum, this);

        if (route != null) {
            /**---这块点击不跳转的 我就定一个了MXOnClick--*/
            if (route.value.equals("MXOnClick")) {



            } else {
                // Only these three extras are sent; app name and version config are added only by
                // the map-based overloads.
                Map<String, Object> extras = new HashMap<>();
                extras.put("extra_datas", "ClientTabActivity");
                extras.put("addressFragmentType", "home");
                extras.put("app_id", mApplicationAllEnum.appId);

                HTActivityUnit.switchTo((Activity) context, route.mClass, extras);
            }
        } else {
            // With no route the app goes to the plugin proxy; its NotApplicationException is
            // caught and printed, so the caller sees no error.
            ProxyDealApplicationPlugin mProxyDealApplication = new ProxyDealApplicationPlugin(context);
            try {
                mProxyDealApplication.applicationCenterProxy(mAppInfo);
            } catch (NotApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    public void setActivity(ApplicationAllEnum mApplicationAllEnum) throws NotApplicationException {
        setActivity(mApplicationAllEnum, new HashMap<String, Object>());
    }

    /**
     * Builds the launch Intent without starting it, and throws NotApplicationException when no
     * route exists. For an "MXOnClick" route the map passes through unchanged.
     */
    public Intent getActivity(ApplicationAllEnum mApplicationAllEnum, Map<String, Object> map) throws NotApplicationException {
        // The caller's map is stored on the enum constant and then filled in place, so the caller
        // sees the added extras.
        mApplicationAllEnum.map = map;
        AppReturnClass route = BaseApplicationEnum.getActivity(mApplicationAllEnum, this);
        if (route == null) {

            throw new NotApplicationException("没有发现对应的Activity");
        }
        if (route.value.equals("MXOnClick")) {

        } else {
            map.put("extra_datas", "ClientTabActivity");
            map.put("addressFragmentType", "home");

            // App fields and config entries are added only when the app, its version and its
            // config list are all present.
            if (mApplicationAllEnum.mAppInfo != null && mApplicationAllEnum.mAppInfo.getmAppVersion() != null && mApplicationAllEnum.mAppInfo.getmAppVersion().getAppVersionConfigArrayList() != null) {
                map.put("appName", mApplicationAllEnum.mAppInfo.getApp_name());
                // When Constant.IS_DZKF is set and DB has app info, the short name comes from DB,
                // not from the launched app.
                if (Constant.IS_DZKF && ApplicationAllEnum.DB.mAppInfo != null) {
                    map.put("appShortName", ApplicationAllEnum.DB.mAppInfo.getApp_shortname());
                } else {
                    map.put("appShortName", mApplicationAllEnum.mAppInfo.getApp_shortname());
                }
                map.put("app_id", mApplicationAllEnum.mAppInfo.getApp_id() + "");
                map.put("appCode", mApplicationAllEnum.mAppInfo.getApp_code());
                map.put("app_version_id", mApplicationAllEnum.mAppInfo.getmAppVersion().getApp_version_id() + "");
                // Config entries never overwrite keys already in the map: a caller-supplied
                // "title" stays even if a config with code "title" exists.
                for (AppVersionConfig versionConfig : mApplicationAllEnum.mAppInfo.getmAppVersion().getAppVersionConfigArrayList()) {
                    if (!map.containsKey(versionConfig.getConfig_code()))
                        map.put(versionConfig.getConfig_code(), versionConfig.getConfig_value());
                }
            }

        }
        return HTActivityUnit.getSwitchActivity(context, route.mClass, map);

    }

    /**
     * Main launch path: it fills the map, then either switches tab or starts the route's activity
     * and logs. Without a route it hands off to the plugin proxy.
     */
    public void setActivity(ApplicationAllEnum mApplicationAllEnum, Map<String, Object> map) throws NotApplicationException {
        mApplicationAllEnum.map = map;
        AppReturnClass route = BaseApplicationEnum.getActivity(mApplicationAllEnum, this);

        if (route != null) {
            /**---这块点击不跳转的 我就定一个了MXOnClick--*/
            if (route.value.equals("MXOnClick")) {


            } else {
                map.put("extra_datas", "ClientTabActivity");
                map.put("addressFragmentType", "home");

                if (mApplicationAllEnum.mAppInfo != null && mApplicationAllEnum.mAppInfo.getmAppVersion() != null && mApplicationAllEnum.mAppInfo.getmAppVersion().getAppVersionConfigArrayList() != null) {
                    map.put("appName", mApplicationAllEnum.mAppInfo.getApp_name());
                    // Unlike getActivity, the short name always comes from the launched app
                    // itself.
                    map.put("appShortName", mApplicationAllEnum.mAppInfo.getApp_shortname());
                    map.put("app_version_id", mApplicationAllEnum.mAppInfo.getmAppVersion().getApp_version_id() + "");
                    for (AppVersionConfig versionConfig : mApplicationAllEnum.mAppInfo.getmAppVersion().getAppVersionConfigArrayList()) {
                        if (!map.containsKey(versionConfig.getConfig_code()))
                            map.put(versionConfig.getConfig_code(), versionConfig.getConfig_value());
                    }
                }

                // Written whenever app info exists, even without version config. appName and
                // appShortName are set again with the same values, and app_id, Type and
                // parent_app_id are added.
                if(mApplicationAllEnum.mAppInfo != null) {
                    map.put("app_id",mApplicationAllEnum.mAppInfo.getApp_id()+"");
                    map.put("Type",true);
                    map.put("appName",mApplicationAllEnum.mAppInfo.getApp_name());//apk名字
                    map.put("parent_app_id",mApplicationAllEnum.mAppInfo.getParent_app_id()+"");//扫一扫id；
                    map.put("appShortName", mApplicationAllEnum.mAppInfo.getApp_shortname());//app短名称
                }



                // 已在主界面时，若底部菜单中有该应用则直接切换到对应标签页
                if (getTopActivity(context).contains("ClientTabActivity")) {
                    // A matching enum is not enough: the tab's app id, turned to text, must also
                    // equal the enum's appId, e.g. 12 matches "12".
                    for (MenuTabItem mMenuTabItem : ClientTabActivity.mTabHost.getMenuTabItem()) {
                        if (mMenuTabItem.getButtomEnum() == mApplicationAllEnum&&
                                TextUtils.equals(""+mMenuTabItem.getmAppInfo().getApp_id(),mApplicationAllEnum.appId)) {
                            // Switching the tab and closing the drawer take the place of the
                            // launch; returning here also skips the log call.
                            ClientTabActivity.mTabHost.setCurrentTabByTag(mMenuTabItem.getTag());
                            BookInit.getInstance().getmCallbackMX().closeDrawer();
                            return;
                        }
                    }
                }
                HTActivityUnit.switchTo((Activity) context, route.mClass, map);

                // A log message follows each started activity, built from the enum's stored app
                // info.
                ComponentInit.getInstance().getmILogUpdateCallListener().logMessage(LogMesgUpUtil.getLogMsg(mApplicationAllEnum.mAppInfo));
            }
        } else {
            ProxyDealApplicationPlugin mProxyDealApplication = new ProxyDealApplicationPlugin(context);

            try {
                if (mApplicationAllEnum == ApplicationAllEnum.ZY) {

                } else {
                    if (mApplicationAllEnum != null) {
                        mProxyDealApplication.applicationCenterProxy(mApplicationAllEnum.mAppInfo);

                    }else{
                        throw new NotApplicationException("枚举值没空");
                    }

                }
            } catch (NotApplicationException e) {
                // Failures here are printed and not passed to the caller.
                e.printStackTrace();
            }
        }
    }


    /**
     * 获取当前Activity（栈中最上层）
     *
     * @return
     */
    public String getTopActivity(Context mContext) {
        // getRunningTasks(1) asks for at most one task, the one in front. Its topActivity is a
        // ComponentName whose text includes the class name, which the contains check in
        // setActivity matches against.
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty())
            return runningTaskInfos.get(0).topActivity.toString();
        else
            return null;
    }

    @Override
    public void onClickLeft(ApplicationAllEnum mLeftEnum) {
        // Only some constants are handled; any other falls through with no action, but the slide
        // transition below still runs.
        switch (mLeftEnum) {
            case WDSC:
                mConcreteLogin.viewFavorite(context);//我的收藏
                break;
            case CJRW:
               mConcreteLogin.createTask(context, context.getResources().getString(R.string.circle_menu_create_task));//创建任务
                break;
            case ZZHD:
                mConcreteLogin.setupActivity(context, context.getResources().getString(R.string.circle_menu_activity));//组织活动
                break;
            case FQTP:
                mConcreteLogin.poll(context, context.getResources().getString(R.string.circle_menu_poll));//发起投票
                break;
            case GZFX:
                mConcreteLogin.shareToCircle(context, "");//关注分享
                break;
            case SYS:
                mConcreteLogin.startScan(context, "");//扫一扫
                break;
            case FBXX:
                mConcreteLogin.startSendText(context, context.getResources().getString(R.string.circle_menu_send_text));
                break;
            case CJQL:
                mConcreteLogin.selectUser(context, context.getString(R.string.interface_create_graph));//创建群聊


                break;
            case ADV_PAGE:
                // A missing map value becomes an empty string and is treated as "0". Only a value
                // parsing to 1 opens the popup, so "1" shows it and "0" or null does not. The
                // value must be numeric text for parseInt.
                String showValue = mLeftEnum.map.get("com_app_advertise_move_show")==null?"":mLeftEnum.map.get("com_app_advertise_move_show").toString();
                if (Integer.parseInt(TextUtils.isEmpty(showValue)?"0":showValue)==1){
                    // The popup reads the map and the view held by the ADV_PAGE constant's app
                    // info, so both must be set beforehand.
                    new AdvertPopWindow(context, mLeftEnum.map,mLeftEnum.mAppInfo.getView());
                }

                break;
        }
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
