/*
 * Callback for sending the task to back or opening the left menu.
 */
package com.lorravan.proxy.interfaces;

public interface CallBackButtom {
    //h5Web  首页的点击方法
    void moveTaskToBack();

    /**
     * 打开左侧边栏
     */
    void resideMenu();
}
