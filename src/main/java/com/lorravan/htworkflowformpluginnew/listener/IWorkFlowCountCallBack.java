/*
 * Declares overloaded ShowNumber callbacks that show a count on one UI target, chosen by parameter
 * type: a banner message of either class, an AppInfo with its TextView, or a menu tab item. Each
 * overload also receives a Context and the DocSearchParameters to use.
 */
package com.lorravan.htworkflowformpluginnew.listener;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravan.emportal.ui.homepage.BinnerBitmapMessage;
import com.lorravan.emportal.ui.homepage.HomeGridSysle;
import com.lorravan.htworkflowformpluginnew.entity.DocSearchParameters;
import com.lorravan.proxy.doman.AppInfo;
import com.welbefen.client.tab.MenuTabItem;

public interface IWorkFlowCountCallBack {
    void ShowNumber(BinnerBitmapMessage binnerBitmapMessage, Context Context, DocSearchParameters DocSearchParameters, BaseAdapter adapterGrid);

    void ShowNumber(AppInfo entity, TextView number_tip, Context context, DocSearchParameters mDocSearchParameters, BaseAdapter adapterGrid);

    void ShowNumber(MenuTabItem menuTabItem, Context context, DocSearchParameters mDocSearchParameters);

    void ShowNumber(HomeGridSysle.BinnerBitmapMessage binnerBitmapMessage, Context Context, DocSearchParameters DocSearchParameters, BaseAdapter adapterGrid);

    /**
     * Differs from the first overload only by taking a home-page flag instead of the grid adapter.
     */
    void ShowNumber(BinnerBitmapMessage binnerBitmapMessage, Context Context, DocSearchParameters DocSearchParameters, boolean mIsUsedForWorkFLowHomePage);
}
