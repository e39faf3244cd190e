/*
 * Debounces clicks across the whole process: a call within 500 ms of the last accepted click
 * reports fast and leaves that time unchanged.
 */
package com.lorravan.proxy.util;

public class FastClickUtils {
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isfast = false;
        if (time - lastClickTime < 500) {
            isfast = true;
        } else {
            lastClickTime = time;
        }
        return isfast;
    }
}
