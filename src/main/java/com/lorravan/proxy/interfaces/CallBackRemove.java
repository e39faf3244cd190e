package com.lorravan.proxy.interfaces;

import com.lorravan.proxy.doman.AppInfo;

/**
 * 删除应用回调
 */
public interface CallBackRemove {
    /**
     * Receives the app to remove, its position in the list and a key code.
     */
    void callBackRemoveApp(AppInfo mHuiFuSearchInfo, int position, int keyCode);
}
