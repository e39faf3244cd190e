/*
 * Callback invoked with the ApplicationAllEnum of a clicked left-side entry.
 */
package com.lorravan.proxy.interfaces;

import com.lorravan.proxy.myenum.ApplicationAllEnum;

public interface CallBackLeftJC {
    void onClickLeft(ApplicationAllEnum mLeftEnum);
}
