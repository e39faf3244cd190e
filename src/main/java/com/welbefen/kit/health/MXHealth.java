/*
 * Hooks the health feature into the kit's plug-in lifecycle. init records that health is installed
 * for the current user in HealthPreferences and starts SensorService. start opens the settings or
 * rankings screen chosen by a key=value parameter string, and uninstall records false under the
 * same key and stops the service. The installed flag is kept per user id, with 0 used when there
 * is no current user.
 */
package com.welbefen.kit.health;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welbefen.kit.HealthPreferences;
import com.welbefen.kit.api.MXAPI;
import com.welbefen.kit.api.bean.MXAppInfo;
import com.welbefen.kit.api.bean.MXCurrentUser;
import com.welbefen.kit.health.service.SensorService;
import com.welbefen.kit.health.setting.HealthSettingActivity;
import com.welbefen.kit.plugin.android.MXPlugin;

import java.util.HashMap;
import java.util.Map;

public class MXHealth extends MXPlugin {

    public static final String OPEN_PATH = "health_open_path";

    public static final String OPEN_SETTING = "health_setting";

    public static final String SETTING_PARAM = "setting_param";

    public static final String OPEN_RANKING = "health_ranking";

    public static final String RANKING_PARAM = "ranking_param";

    public static final String RANKING_MAIN_PAGE_IS_FIRST_PLACE = "health_main_page_is_first_place";

    public static final String RANKING_MAIN_PAGE_USER_ID = "health_main_page_user_id";

    public static final String RANKING_MAIN_PAGE_USER_NAME = "health_main_page_user_name";

    /**
     * It is created on the first getInstance call and reused after that. The public constructor
     * still allows other instances.
     */
    private static MXHealth mxHealth;

    public MXHealth(){

    }

    public static MXHealth getInstance(){
        if (mxHealth == null) {
            mxHealth = new MXHealth();
        }
        return mxHealth;
    }

    /**
     * The string is split on "&", then each piece on "=", and only pieces with exactly two parts
     * are kept. For example, "health_open_path=health_ranking&ranking_param=7&flag" gives
     * {health_open_path=health_ranking, ranking_param=7}. "flag" and "a=b=c" are dropped, and a
     * repeated key keeps its last value.
     */
    private Map<String,String> parseExtParams(String extParams){
        Map<String,String> params = new HashMap<String,String>();

        String[] paramArr = extParams.split("\\&");
        for (String param : paramArr) {
            String[] keyValue = param.split("\\=");
            if (keyValue.length == 2) {
                params.put(keyValue[0] , keyValue[1]);
            }
        }

        return params;
    }

    public void startActivity(Context context, MXAppInfo appInfo, String params){
        // With no params, rankings open with a null parameter.
        if (TextUtils.isEmpty(params)) {
            RankingsActivity.launch(context,null);
        }else {
            Map<String,String> paramMap = parseExtParams(params);

            String path = paramMap.get(OPEN_PATH);
            // The path picks settings (passing setting_param) or rankings (passing ranking_param).
            // Any other path, or none, opens nothing.
            if (TextUtils.equals(path, OPEN_SETTING)) {
                HealthSettingActivity.start(context,appInfo,paramMap.get(SETTING_PARAM));
            }else if (TextUtils.equals(path, OPEN_RANKING)) {
                RankingsActivity.launch(context,paramMap.get(RANKING_PARAM));
            }
        }
    }

    /**
     * 插件启动
     */
    public void startSensorService(Context context){
        MXCurrentUser user = MXAPI.getInstance(context).currentUser();
        int userId = 0;
        if (user != null) {
            userId = user.getId();
        }
        // The key joins the prefix with the user id, so user 42 gives "health_install42", and no
        // current user gives "health_install0".
        new HealthPreferences(context).putBoolean("health_install" + userId, Boolean.valueOf(true));
        context.startService(new Intent(context,SensorService.class));
    }

    /**
     * 卸载时候调用
     */
    public void unInstallApp(Context context, MXAppInfo appInfo){
        MXCurrentUser user = MXAPI.getInstance(context).currentUser();
        int userId = 0;
        if (user != null) {
            userId = user.getId();
        }
        // This writes the same per-user key as startSensorService, flipping it to false before the
        // service is stopped.
        new HealthPreferences(context).putBoolean("health_install" + userId, Boolean.valueOf(false));
        context.stopService(new Intent(context,SensorService.class));
    }

    // ---- the kit runs the health app (running_man) as a native plug-in: installed, started, uninstalled

    @Override
    public void init(Context context) {
        startSensorService(context);
    }

    @Override
    public void start(Context context, MXAppInfo appInfo, String configurations, String url) {
        // The plug-in's url argument serves as the parameter string that picks the screen.
        startActivity(context, appInfo, url);
    }

    @Override
    public void uninstall(Context context, MXAppInfo appInfo) {
        unInstallApp(context, appInfo);
    }
}
