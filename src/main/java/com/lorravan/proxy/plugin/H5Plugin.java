package com.lorravan.proxy.plugin;

import android.app.Activity;
import android.content.Context;

import com.lorravan.api.BookInit;
import com.lorravan.emportal.common.CommonSettings;
import com.lorravan.proxy.ApplicationCenterImp.ApplicationObserver;
import com.lorravan.proxy.activity.H5UniversalActivity;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotFindException;
import com.lorravan.proxy.util.ClassUtil;
import com.lorravan.proxy.util.ZTActivityUnit;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

import java.util.Map;

public class H5Plugin implements ApplicationObserver {
    @Override
    public void excetStart(Context context, AppInfo mAppInfo, Map<String, Object> parameters) {
        // comp_code must not be null. Workflow components go to a class named in the version data;
        // the rest open the shared H5 activity.
        if (mAppInfo.getComp_code().equals("com_workflow")){
            try {
                customH5(context, mAppInfo, parameters);
            } catch (NotFindException e) {
                e.printStackTrace();
            }
        }else if(mAppInfo.getApp_code().equals("SNS_redubang")){
            // Fixed local page path, handed to the H5 activity under "localFile".
            String h5destination = CommonSettings.DEFAULT_FOLDER+"/appstore/plugin/apps/HotView/100020/www/index.html";
            parameters.put("localFile", h5destination);
            h5Universal(context, mAppInfo, parameters);
        }else{
            // Fills in the current user, then publishes the app info in the static
            // ClassUtil.appInfo before the activity opens.
            mAppInfo.user_name= BookInit.getInstance().getCurrentUserName();
            mAppInfo.login_name= PreferenceUtils.getLogin_name(context);
            mAppInfo.group_corp_id= PreferenceUtils.getGroup_corp_id(context);
            mAppInfo.user_id = PreferenceUtils.getEMPUserID(context);
            ClassUtil.appInfo=mAppInfo;
            h5Universal(context, mAppInfo, parameters);
        }
    }

    /***
     * 处理自定义信息
     * @param context
     * @param mAppInfo
     * @param parameters
     */
    private void customH5(Context context, AppInfo mAppInfo, Map<String, Object> parameters) throws NotFindException {
        ApplicationObserver mApplicationObserver;
        try {
            // Class name is package_name + "." + package_main; it needs a public no-argument
            // constructor and must implement ApplicationObserver. Any failure to load it becomes
            // NotFindException.
            mApplicationObserver= (ApplicationObserver) Class.forName(mAppInfo.getmAppVersion().getPackage_name()+"."+mAppInfo.getmAppVersion().getPackage_main()).newInstance();
        }catch (Exception e){
            NotFindException notFound = new NotFindException("配置指定路径下的文件找不到！！！");
            notFound.initCause(e);
            throw  notFound;
        }
        mApplicationObserver.excetStart(context, mAppInfo, parameters);
    }


    /***
     * 统一处理H5的打开方式
     * @param context
     * @param mAppInfo
     * @param parameters
     */
    public void h5Universal(Context context, AppInfo mAppInfo, Map<String, Object> parameters){
        // context must be an Activity, otherwise the cast throws.
        ZTActivityUnit.switchTo((Activity)context, H5UniversalActivity.class, parameters);
    }
}
