package com.lorravan.proxy.util;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hands out a log manager (e.g. NetWorkManager) behind a dynamic proxy of its interfaces: a
 * failure inside a log call is written to the log cat and never reaches the screen that logs.
 */
public class LogManagerProxy {

    private static final String TAG = "LogManagerProxy";

    /**
     * @param managerClass a class with a public no-argument constructor
     * @return a proxy implementing every interface of managerClass, typed as the variable it is
     * assigned to (e.g. INetWorkManager)
     */
    @SuppressWarnings("unchecked")
    public static <T> T getProxyInstance(Class<?> managerClass) {
        final Object target;
        try {
            target = managerClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + managerClass.getName(), e);
        }
        return (T) Proxy.newProxyInstance(managerClass.getClassLoader(), managerClass.getInterfaces(),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(target, args);
                        }
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            Log.e(TAG, method.getName() + " failed", e.getCause());
                            return null;
                        }
                    }
                });
    }
}
