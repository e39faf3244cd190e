/*
 * Maps the string app-type IDs "0" to "8" to plugin classes. Both lookups scan the constants and
 * return null for an unknown or null ID.
 */
package com.lorravan.proxy.myenum;

import com.lorravan.proxy.plugin.ApplicationClassify;
import com.lorravan.proxy.plugin.ClentAppPlugin;
import com.lorravan.proxy.plugin.CustomDevelopmentPlugin;
import com.lorravan.proxy.plugin.FunctionPlugin;
import com.lorravan.proxy.plugin.GJBuildPlugin;
import com.lorravan.proxy.plugin.H5Plugin;
import com.lorravan.proxy.plugin.NativePlugin;
import com.lorravan.proxy.plugin.ThirdPartyPlugin;
import com.lorravan.proxy.plugin.WebPlugin;

public enum ApplicationEnum {
    /**
     * Declaration order does not follow ID order: H5 "3" comes after THIRDPARTY "4". The lookups
     * match by ID, so order does not affect their results.
     */
    JCGJ("0", ClentAppPlugin.class), GJ("1", GJBuildPlugin.class), NATIVE("2", NativePlugin.class), THIRDPARTY("4", ThirdPartyPlugin.class), H5("3", H5Plugin.class), FUNCTION("6", FunctionPlugin.class),
    WEB("5", WebPlugin.class),
    YYFL("7", ApplicationClassify.class),
    DZKF("8", CustomDevelopmentPlugin.class);
    public String appId;
    public Class c;

    private ApplicationEnum(String appId, Class<?> c) {
        this.appId = appId;
        this.c = c;
    }

    public static ApplicationEnum getApplicationEnum(String appId) {
        for (ApplicationEnum plugin : ApplicationEnum.values()) {
            if (plugin.appId.equals(appId)) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Returns the same class as getApplicationEnum(appId).c, but gives null instead of throwing
     * when the ID is unknown.
     */
    public static Class getAppIdApplicationObserver(String appId) {
        for (ApplicationEnum applicationObserver : ApplicationEnum.values()) {
            if (applicationObserver.appId.equals(appId)) {
                return applicationObserver.c;
            }
        }
        return null;
    }
}
