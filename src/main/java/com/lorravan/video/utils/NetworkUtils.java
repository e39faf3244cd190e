package com.lorravan.video.utils;

import android.content.Context;

import com.lorravan.thread.Network;

public class NetworkUtils {

    /**
     * @return true when the device has a connected network
     */
    public static boolean isNetworkConnected(Context context) {
        return Network.checkNetWork(context);
    }
}
