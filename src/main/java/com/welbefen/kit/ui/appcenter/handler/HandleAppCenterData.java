/*
 * Prepares app-center list data for display. It pads a list to full rows of three with placeholder
 * entries and drops apps that sit inside a category. For a category entry (type 0), it gathers the
 * apps filed under it from the locally stored list of the current identity. An app is matched to a
 * category by comparing its oid, as a string, with the category ids the entry lists.
 */
package com.welbefen.kit.ui.appcenter.handler;

import android.content.Context;
import android.text.TextUtils;

import com.welbefen.kit.AppStoreService;
import com.welbefen.kit.AppDataCache;
import com.welbefen.kit.internal.common.bean.appstore.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class HandleAppCenterData {
    private static HandleAppCenterData instance;

    public static HandleAppCenterData getInstance() {
        if (instance == null) {
            instance = new HandleAppCenterData();
        }
        return instance;
    }

    private HandleAppCenterData() {
    }

    /**
     * 最后一行如果没有占满3个,就补充占位项,使应用列表显示正常
     */
    public List<AppInfo> addPlaceHolder(List<AppInfo> dateList) {
        // Works in place and returns the same list. For 7 items, 7 % 3 = 1, so 2 placeholders are
        // added to reach 9; an empty list or a multiple of 3 gets none.
        int more = 0;
        int size = dateList.size() % 3;
        if (size > 0)
            more = 3 - size;
        for (int i = 0; i < more; i++) {
            AppInfo itemInfo = new AppInfo();
            itemInfo.setPlaceHolder(true);
            dateList.add(itemInfo);
        }
        return dateList;
    }

    /**
     * 获取应用ID,如果是分类,拿到分类下的应用ID
     */
    public String getAppIds(Context mContext, AppInfo appInfo) {
        String appIds = "";
        if (appInfo == null) {
            return appIds;
        }
        if (appInfo.getType() == 0) {
            // If the category lists no ids, the lookup returns null and the result stays the empty
            // string; otherwise the ids are joined with commas, e.g. "a,b".
            List<AppInfo> applist = getAppInfoByCategoryId(mContext, appInfo.getApps());
            if (applist != null) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < applist.size(); i++) {
                    if (i == 0) {
                        ids.append(applist.get(i).getApp_id());
                    } else {
                        ids.append(",");
                        ids.append(applist.get(i).getApp_id());
                    }
                }
                appIds = ids.toString();
            }
        } else {
            appIds = appInfo.getApp_id();
        }
        return appIds;
    }

    /**
     * 根据分类ID拿应用列表
     */
    public List<AppInfo> getAppInfoByCategoryId(Context mContext, List<String> categoryIds) {
        if (categoryIds == null || categoryIds.isEmpty()) {
            return null;
        }
        List<AppInfo> appList = new ArrayList<>();
        // Assumes a cached user with a current identity.
        int identityId = AppDataCache.getInstance().getCachedUser().getCurrentIdentity().getId();
        AppStoreService appCenterService = new AppStoreService();
        List<AppInfo> list = appCenterService.loadAppList(mContext, identityId);
        for (AppInfo appInfo : list) {
            String oid = String.valueOf(appInfo.getOid());
            // Category entries themselves are never returned. An app is added once per matching
            // id, so a category id listed twice adds its apps twice.
            for (String categoryId : categoryIds) {
                if (TextUtils.equals(oid, categoryId) && appInfo.getType() != 0) {
                    appList.add(appInfo);
                }
            }
        }
        return appList;
    }

    /**
     * 处理应用列表,如果是分类的应用不需要展示在页面上
     */
    public List<AppInfo> handleMainData(List<AppInfo> appList) {
        // Category entries always stay; any other app stays only when its category list is null or
        // empty.
        List<AppInfo> mAppinfos = new ArrayList<>();
        for (AppInfo appInfo : appList) {
            if (appInfo.getType() == 0) {
                mAppinfos.add(appInfo);
            } else {
                if (appInfo.getCategories() == null || appInfo.getCategories().isEmpty()) {
                    mAppinfos.add(appInfo);
                }
            }
        }
        return mAppinfos;
    }
}
