/*
 * Loads the class com.plugin.LogicActivity through the context's class loader and creates one
 * instance via its public no-argument constructor, printing any failure.
 */
package com.lorravan.thread;

import android.content.Context;

import java.lang.reflect.Constructor;

public class LogicActivityLoader {
    public void instantiateLogicActivity(Context context) {
        try {
            Class<?> activityClass = context.getClassLoader().loadClass("com.plugin.LogicActivity");

            Constructor<?> constructor = activityClass.getConstructor();

            constructor.newInstance(); // 创建 Activity 实例

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
