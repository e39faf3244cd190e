package com.lorravan.proxy.util;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.homepage.BinnerBitmapMessage;
import com.lorravan.emportal.ui.homepage.GetDbYbCount;
import com.lorravan.emportal.ui.homepage.ListViewAdapter;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * The badge (number of open items) of a common form app on the portal home list: the to-do count
 * of the app's forms (GetMobileData/GetDbYbCount with the app's code as the module, the same count
 * the to-do grid asks for its modules), shown as "99+" above 99 and hidden at 0.
 */
public class AngleUntil {

    static final String COUNT_PATH = "GetMobileData/GetDbYbCount";

    public static void setAngleNumberGeneralForm(final BinnerBitmapMessage message, Context context, final ListViewAdapter adapter) {
        GetDbYbCount request = new GetDbYbCount();
        request.context = OAConText.getInstance(context);
        request.todoFlag = "0";
        request.ModelName = message.appInfo == null || message.appInfo.getApp_code() == null ? "" : message.appInfo.getApp_code();
        request.recordStartIndex = "0";
        request.recordEndIndex = "14";
        AnsynHttpRequest.requestByPost(context, request, ServerUrlConstant.SERVER_BASE_URL() + COUNT_PATH, 0x1002, new ObserverCallBack() {
            @Override
            public void success(String successMessage) {
                String result;
                try {
                    result = JSON.parseObject(successMessage).getString("Result");
                } catch (Exception e) {
                    return;
                }
                if (result == null || result.length() == 0) {
                    return;
                }
                int count;
                try {
                    count = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    return;
                }
                showNumber(message, count);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String exceptionMessage) {
            }

            @Override
            public void notNetwork() {
            }

            @Override
            public void callbackMainUI(String text) {
            }
        });
    }

    /** Writes the count into the tile: "99+" above 99, the badge hidden at 0. */
    static void showNumber(BinnerBitmapMessage message, int count) {
        message.number = count > 99 ? "99+" : count == 0 ? "" : String.valueOf(count);
        message.numberFlag = count == 0 ? View.GONE : View.VISIBLE;
        if (message.angle_nulber != null) {
            message.angle_nulber.setText(message.number);
            message.angle_nulber.setVisibility(message.numberFlag);
        }
    }
}
