/*
 * Opens an app from the local app-center store, found either by numeric id or by code. Each entry
 * point looks the app up through AppliationCenterDao. When no record exists, it shows a
 * non-cancelable dialog that sends the user back to ClientTabActivity. Otherwise it asks
 * ProxyDealApplicationPlugin.applicationCenterProxy what to do. A NEED_DOWNLOAD or NEED_UPGRADE
 * result leads to ApplicationDown, directly or after a dialog, and a NotApplicationException shows
 * a short toast. The view and position are only passed through to ApplicationDown.
 */
package com.lorravan.proxy.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.ui.applicationcenter.ApplicationDown;
import com.lorravan.pop.AlertDialog;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.welbefen.client.ClientTabActivity;

import lorravan.com.componentlibrary.unit.ToastUtil;

public class OpenAppUtil {

    /**
     * The id must be a decimal long; a null or non-numeric id throws NumberFormatException out of
     * this method.
     */
    public static AppInfo queryAppInfo(String id) {
        AppInfo mAppInfo = new AppInfo();
        AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(LorravanApplication.instance());

        mAppInfo = mAppliationCenterDao.getappInfoByAppID(Long.parseLong(id));
        return mAppInfo;
    }

    /**
     * Looks the record up by its app code string. The result can be null, and startAppByCode
     * checks for that case.
     */
    public static AppInfo queryAppInfoByCode(String id) {
        AppInfo mAppInfo = new AppInfo();
        AppliationCenterDao mAppliationCenterDao = new AppliationCenterDao(LorravanApplication.instance());

        mAppInfo = mAppliationCenterDao.getAppInfoByAppCode(id);

        return mAppInfo;
    }

    /**
     * Unlike startAppByCode, a NEED_DOWNLOAD result starts the download at once without a confirm
     * dialog, and there is no check for an app id of 0.
     */
    public static void startApp(final Context context, String app_id, final View view, final int position) {
        final AppInfo mAppInfo = queryAppInfo(app_id);
        if (mAppInfo == null) {
            // The dialog is built on the ClientTabActivity instance, not on the passed context.
            AlertDialog mDialog = new AlertDialog(ClientTabActivity.getInstance());
            mDialog.builder()
                    .setTitle("数据有更新")
                    .setMsg("该应用访问权限还未获取，请重新登录获取，谢谢！")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restarts ClientTabActivity with action "finish", clearing the
                            // activities above it. NEW_TASK lets a context that is not an activity
                            // start it.
                            Intent intentMainActivity = new Intent(context,
                                    ClientTabActivity.class);
                            intentMainActivity.setAction("finish");
                            intentMainActivity
                                    .setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentMainActivity);
                        }
                    }).setCancelable(false)
                    .show();
        } else {

            try {
                final ProxyDealApplicationPlugin mProxyDealApplication = new ProxyDealApplicationPlugin(context);
                int proxyResult = mProxyDealApplication.applicationCenterProxy(mAppInfo);
                // Results other than NEED_DOWNLOAD and NEED_UPGRADE get no handling here.
                switch (proxyResult) {
                    case ProxyDealApplicationPlugin.NEED_DOWNLOAD:
                        ApplicationDown mApplicationDown = new ApplicationDown(context, view, mAppInfo, position);
                        mApplicationDown.initView();
                        break;
                    case ProxyDealApplicationPlugin.NEED_UPGRADE:
                        // The upgrade dialog shows the app name and the file size taken from
                        // mAppInfo's version record.
                        new AlertDialog(context).builder()
                                .setTitle("升级")
                                .setMsg("应用名称：" + mAppInfo.getApp_name()
                                        + "\n大小："
                                        + mAppInfo.getmAppVersion().getApp_filesize())
                                .setPositiveButton("下载",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                ApplicationDown mApplicationDown = new ApplicationDown(
                                                        context, view, mAppInfo, position);
                                                mApplicationDown.initView();
                                            }
                                        })
                                .setNegativeButton("暂不升级",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // Declining sets isUpdate to true on the same
                                                    // AppInfo and calls the proxy again; that call's
                                                    // result is ignored.
                                                    mAppInfo.setIsUpdate(true);
                                                    mProxyDealApplication
                                                            .applicationCenterProxy(mAppInfo);
                                                } catch (NotApplicationException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                .show();
                        break;
                }
            } catch (NotApplicationException e) {
                e.printStackTrace();
                ToastUtil.showShort(context, "该应用无法打开");
            }
        }
    }

    /**@param context
     *            上下文对象
     * @param code
     *            应用编码*/
    public static void startAppByCode(final Context context, String code, final View view, final int position) {

        // Follows the same flow as startApp, but is keyed by app code instead of numeric id.
        final AppInfo mAppInfo = queryAppInfoByCode(code);
        if (mAppInfo == null) {
            AlertDialog mDialog = new AlertDialog(ClientTabActivity.getInstance());
            mDialog.builder()
                    .setTitle("数据有更新")
                    .setMsg("该应用访问权限还未获取，请重新登录获取，谢谢！")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intentMainActivity = new Intent(context,
                                    ClientTabActivity.class);
                            intentMainActivity.setAction("finish");
                            intentMainActivity
                                    .setFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intentMainActivity);
                        }
                    }).setCancelable(false)
                    .show();

        } else {
            // A found record with app id 0 is treated as disabled: a toast is shown, and no proxy
            // call is made.
            if(mAppInfo.getApp_id()==0){
                ToastUtil.showShort(context,"该应用已停用");
                return;
            }
            try {
                final ProxyDealApplicationPlugin mProxyDealApplication = new ProxyDealApplicationPlugin(context);
                int proxyResult = mProxyDealApplication.applicationCenterProxy(mAppInfo);
                switch (proxyResult) {
                    case ProxyDealApplicationPlugin.NEED_DOWNLOAD:

                        // Here the download must first be confirmed in a dialog. That dialog has
                        // only a positive button, so it is dismissed without downloading only by
                        // whatever the dialog class allows.
                        new AlertDialog(context).builder()
                                .setTitle("下载")
                                .setMsg("应用名称：" + mAppInfo.getApp_name()
                                        + "\n大小："
                                        + mAppInfo.getmAppVersion().getApp_filesize())
                                .setPositiveButton("下载",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                ApplicationDown mApplicationDown = new ApplicationDown(
                                                        context, view, mAppInfo,position);
                                                mApplicationDown.initView();
                                            }
                                        }).show();
                        break;
                    case ProxyDealApplicationPlugin.NEED_UPGRADE:
                        new AlertDialog(context).builder()
                                .setTitle("升级")
                                .setMsg("应用名称：" + mAppInfo.getApp_name()
                                        + "\n大小："
                                        + mAppInfo.getmAppVersion().getApp_filesize())
                                .setPositiveButton("下载",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                ApplicationDown mApplicationDown = new ApplicationDown(
                                                        context, view, mAppInfo,position);
                                                mApplicationDown.initView();
                                            }
                                        })
                                .setNegativeButton("暂不升级",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // As in startApp, declining reruns the proxy with
                                                    // the update flag set and discards its result.
                                                    mAppInfo.setIsUpdate(true);
                                                    mProxyDealApplication
                                                            .applicationCenterProxy(mAppInfo);
                                                } catch (NotApplicationException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                .show();
                        break;
                }
            } catch (NotApplicationException e) {
                e.printStackTrace();
                ToastUtil.showShort(context, "该应用无法打开");
            }

        }
    }

}
