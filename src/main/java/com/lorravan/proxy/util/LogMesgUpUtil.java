/*
 * Builds pipe-separated usage log records for an app, and uploads the queued log files under
 * /mnt/sdcard/lorravan/statis_temp. Both getLogMsg overloads join the user id, an app id, the
 * portal id, the user name, an app name, the portal name, the constant 1, the app version name,
 * the current time and the current date. User and portal data are read from shared singletons at
 * call time. uploadLoadMsg sends each file in the folder in its own request and deletes a file
 * from disk once its request reports success.
 */
package com.lorravan.proxy.util;

import android.text.TextUtils;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.myenum.ApplicationAllEnum;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ResourceUtil;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogMesgUpUtil {
    /**
     * 拼接日志上报内容
     * @param mAppInfo
     * @return
     */
    public static String getLogMsg(AppInfo mAppInfo){
        // A null app yields an empty string instead of a record.
        if(mAppInfo==null){
            return "";
        }
        // The last two fields come from two separate getTime calls, formatted as yyyy-MM-dd
        // HH:mm:ss and as yyyy-MM-dd.
        return OAConText.getInstance(LorravanApplication.getApplication()).UserID+"|"
                +mAppInfo.getApp_id()+"|"
                +BookInit.getInstance().getPortalId()+"|"
                +OAConText.getInstance(LorravanApplication.getApplication()).UserName+"|"
                +mAppInfo.getApp_shortname()+"|"
                +BookInit.getInstance().getPortalName()+"|"
                +"1"+"|"
                + ResourceUtil.getVerName(LorravanApplication.getInstance())+"|"
                +getTime("yyyy-MM-dd HH:mm:ss")+"|"
                +getTime("yyyy-MM-dd");
    }

    /**
     * 提供名称和APPId
     * @param mApplicationAllEnum
     * @return
     */
    public static String getLogMsg(ApplicationAllEnum mApplicationAllEnum){
        // Returns "" when either the enum or its mAppInfo is null, even if appId and name are set,
        // because the empty-appId branch below reads mAppInfo.
        if(mApplicationAllEnum==null||mApplicationAllEnum.mAppInfo==null){
            return "";
        }
        // With an empty appId, the id and short name come from mAppInfo. Otherwise the enum's own
        // appId and name take their places, and the other eight fields stay the same.
        if(TextUtils.isEmpty(mApplicationAllEnum.appId)){
            return OAConText.getInstance(LorravanApplication.getApplication()).UserID+"|"
                    +mApplicationAllEnum.mAppInfo.getApp_id()+"|"
                    +BookInit.getInstance().getPortalId()+"|"
                    +OAConText.getInstance(LorravanApplication.getApplication()).UserName+"|"
                    +mApplicationAllEnum.mAppInfo.getApp_shortname()+"|"
                    +BookInit.getInstance().getPortalName()+"|"
                    +"1"+"|"
                    + ResourceUtil.getVerName(LorravanApplication.getInstance())+"|"
                    +getTime("yyyy-MM-dd HH:mm:ss")+"|"
                    +getTime("yyyy-MM-dd");
        }else{
            return OAConText.getInstance(LorravanApplication.getApplication()).UserID+"|"
                    +mApplicationAllEnum.appId+"|"
                    +BookInit.getInstance().getPortalId()+"|"
                    +OAConText.getInstance(LorravanApplication.getApplication()).UserName+"|"
                    +mApplicationAllEnum.name+"|"
                    +BookInit.getInstance().getPortalName()+"|"
                    +"1"+"|"
                    +ResourceUtil.getVerName(LorravanApplication.getInstance())+"|"
                    +getTime("yyyy-MM-dd HH:mm:ss")+"|"
                    +getTime("yyyy-MM-dd");
        }
    }
    /**
     * Formats the current moment with the given SimpleDateFormat pattern, in the default locale
     * and time zone. An invalid pattern throws IllegalArgumentException.
     */
    public static String getTime(String expression){
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat formatter = new SimpleDateFormat(expression);
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);

    }

    /**
     *日志上传
     */
    public static void uploadLoadMsg() {
        // The endpoint is rebuilt from the configured server base URL on each call.
        String url = ServerUrlConstant.SERVER_EMPAPI_URL()+ "logfileuploadcontroller/uploadLogFilesByFormdata";
        File rootServer = new File("/mnt/sdcard/lorravan/statis_temp");
        // A missing folder means nothing is uploaded. If the path exists but is a plain file,
        // listFiles below returns null and the method returns.
        if (!rootServer.exists() && !rootServer.isDirectory()) {

        } else {
            File[] fileArray = rootServer.listFiles();
            if(fileArray == null)
            {
                return;
            }
            // Each file is sent in its own request with type 4102, and the file's name is passed
            // as the later name argument.
            for (File localFile : fileArray) {
                AnsynHttpRequest.requestByPostWithToken(LorravanApplication.getInstance(), localFile,url,4102, new ObserverCallBackType() {

                    @Override
                    public void success(String requestValue, int type, String requestName) {
                        // The file named by requestName is deleted on a new thread; its delete
                        // result is ignored. Failed or offline requests leave the file in place,
                        // so the next call lists and sends it again.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File file = new File("/mnt/sdcard/lorravan/statis_temp"+File.separator + requestName);
                                file.delete();
                            }
                        }).start();
                    }

                    @Override
                    public void fail(String requestValue, int type, String requestName) {

                    }

                    @Override
                    public void notNetwork() {

                    }

                    @Override
                    public void callbackMainUI(String callbackMessage) {

                    }
                }, localFile.getName(), LogManagerEnum.MYINFO_UPDATE_PIC.getFunctionCode());
            }
        }
    }
}
