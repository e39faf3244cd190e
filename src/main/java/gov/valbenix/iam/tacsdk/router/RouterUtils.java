/*
 * Checks whether a routing group is present by reading the router library's internal group table
 * through reflection.
 */
package gov.valbenix.iam.tacsdk.router;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.lang.reflect.Field;
import java.util.HashMap;

public class RouterUtils {

    public static boolean isModuleEnable(String moduleName){
        boolean isEnable = false;
        // Null or empty names count as disabled, and no reflection is done.
        if(TextUtils.isEmpty(moduleName)) return isEnable;

        //去除moduleName中的"/"
        if(moduleName.contains("/")){
            // Every slash is removed, so "/vpn/" becomes the key "vpn". A full path such as
            // "/vpn/IVPNServiceImpl" would become "vpnIVPNServiceImpl" and match no group.
            moduleName = moduleName.replace("/","");
        }

        //使用反射查找已注册的路由分组
        try {
            Class groupClass=Class.forName("com.alibaba.android.arouter.core.Warehouse");
            Field mRoutesField = groupClass.getDeclaredField("groupsIndex");
            mRoutesField.setAccessible(true);
            // groupsIndex is static, so get(null) reads it without an instance.
            HashMap<String, Class<? extends IRouteGroup>> recordMap=(HashMap<String, Class<? extends IRouteGroup>>)mRoutesField.get(null);

            if(recordMap.get(moduleName) != null){
                isEnable = true;
            }else{
                isEnable = false;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reflection failures are only printed, so they also yield false.
        return isEnable;
    }
}
