package com.lorravan.htworkflowformpluginnew.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.homepage.BinnerBitmapMessage;
import com.lorravan.emportal.ui.homepage.HomeGridSysle;
import com.lorravan.htworkflowformpluginnew.entity.DocSearchParameters;
import com.lorravan.htworkflowformpluginnew.listener.IWorkFlowCountCallBack;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.thread.AnsynHttpRequest;
import com.welbefen.client.tab.MenuTabItem;

import lorravan.com.componentlibrary.listener.ObserverCallBack;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * Asks the server how many to-do (or done) documents match and shows the number as a badge: on a
 * home grid item, next to an app, or on a bottom tab. Counts above 99 show as "99+"; 0 hides the
 * badge.
 */
public class WorkFlowCountHttpUtil implements IWorkFlowCountCallBack {

    public static final String GET_DBYB_COUNT = "GetMobileData/GetDbYbCount";
    private static final int REQUEST_TYPE = 0X1002;

    /** The count of a count reply ("Result"), -1 when it holds none. */
    public static int count(String json) {
        try {
            JSONObject reply = JSON.parseObject(json);
            String result = reply.getString("Result");
            if (result == null) {
                result = reply.getString("result");
            }
            return TextUtils.isEmpty(result) ? -1 : Integer.parseInt(result.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The badge text of a count. */
    public static String badge(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    private interface CountListener {
        void onCount(int count);
    }

    private void request(Context context, DocSearchParameters parameters, final CountListener listener) {
        if (TextUtils.isEmpty(parameters.userId)) {
            parameters.userId = OAConText.getInstance(context).UserID;
        }
        AnsynHttpRequest.requestByPost(context, parameters, ServerUrlConstant.SERVER_BASE_URL() + GET_DBYB_COUNT, REQUEST_TYPE,
                new ObserverCallBack() {
                    @Override
                    public void success(String text) {
                        int count = count(text);
                        if (count >= 0) {
                            listener.onCount(count);
                        }
                    }

                    @Override
                    public void fail(String errorText) {
                    }

                    @Override
                    public void notNetwork() {
                    }

                    @Override
                    public void callbackMainUI(String text) {
                    }
                });
    }

    @Override
    public void ShowNumber(BinnerBitmapMessage binnerBitmapMessage, Context context, DocSearchParameters docSearchParameters,
                           BaseAdapter adapterGrid) {
        showOnGrid(binnerBitmapMessage, context, docSearchParameters, adapterGrid);
    }

    private void showOnGrid(final BinnerBitmapMessage binnerBitmapMessage, Context context, DocSearchParameters docSearchParameters,
                            final BaseAdapter adapterGrid) {
        request(context, docSearchParameters, new CountListener() {
            @Override
            public void onCount(int count) {
                show(binnerBitmapMessage, count);
                if (adapterGrid != null) {
                    adapterGrid.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void ShowNumber(BinnerBitmapMessage binnerBitmapMessage, Context context, DocSearchParameters docSearchParameters,
                           boolean mIsUsedForWorkFLowHomePage) {
        showOnGrid(binnerBitmapMessage, context, docSearchParameters, null);
    }

    private static void show(BinnerBitmapMessage message, int count) {
        message.number = count == 0 ? "" : badge(count);
        message.numberFlag = count == 0 ? View.GONE : View.VISIBLE;
        if (message.angle_nulber != null) {
            message.angle_nulber.setText(message.number);
            message.angle_nulber.setVisibility(message.numberFlag);
        }
    }

    @Override
    public void ShowNumber(final HomeGridSysle.BinnerBitmapMessage binnerBitmapMessage, Context context,
                           DocSearchParameters docSearchParameters, final BaseAdapter adapterGrid) {
        request(context, docSearchParameters, new CountListener() {
            @Override
            public void onCount(int count) {
                binnerBitmapMessage.number = count == 0 ? "" : badge(count);
                binnerBitmapMessage.numberFlag = count == 0 ? View.GONE : View.VISIBLE;
                if (adapterGrid != null) {
                    adapterGrid.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void ShowNumber(AppInfo entity, final TextView number_tip, Context context, DocSearchParameters mDocSearchParameters,
                           final BaseAdapter adapterGrid) {
        if (TextUtils.isEmpty(mDocSearchParameters.appId) && entity != null) {
            mDocSearchParameters.appId = String.valueOf(entity.getApp_id());
        }
        request(context, mDocSearchParameters, new CountListener() {
            @Override
            public void onCount(int count) {
                if (number_tip != null) {
                    number_tip.setText(badge(count));
                    number_tip.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                }
                if (adapterGrid != null) {
                    adapterGrid.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void ShowNumber(final MenuTabItem menuTabItem, Context context, DocSearchParameters mDocSearchParameters) {
        request(context, mDocSearchParameters, new CountListener() {
            @Override
            public void onCount(int count) {
                if (count > 0) {
                    menuTabItem.showNumberMarker(count);
                } else {
                    menuTabItem.hideNumberMarker();
                }
            }
        });
    }
}
