/*
 * Single no-argument callback; implementers supply the action to run.
 */
package com.lorravan.proxy.interfaces;

/**
 * 再次打开方法
 */
public interface CallBackOpen {
    void callBackOpen();
}
