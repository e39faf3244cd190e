/*
 * Callback that signals completion with a context and delivers a list of ReportSosoResult items.
 */
package com.lorravan.proxy.interfaces;

import android.content.Context;

import lorravan.com.componentlibrary.entity.ReportSosoResult;

import java.util.ArrayList;

public interface CallBackDamageTypeGridListener {
    void complete(Context context);
     void callBack(ArrayList<ReportSosoResult> mSosoResults);
}
