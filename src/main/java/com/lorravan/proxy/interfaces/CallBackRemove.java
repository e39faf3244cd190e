package com.lorravan.proxy.interfaces;

import com.lorravan.proxy.doman.AppInfo;

/**
 * 删除应用回调
 */
public interface CallBackRemove {
    /**
     * Receives the app to remove, its position in the list and the index of its classify group.
     */
    void callBackRemoveApp(AppInfo appInfo, int position, int classifyIndex);
}
