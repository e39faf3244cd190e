package com.lorravan.proxy.util;

import com.lorravan.proxy.doman.AppInfo;

/**
 * The app the web container was last opened for (H5Plugin sets it, with the user fields filled),
 * read by the script bridge.
 */
public class ClassUtil {
    public static AppInfo appInfo;
}
