package com.lorravan.emportal.ui.homepage;

import android.graphics.Bitmap;

import com.lorravan.proxy.doman.AppInfo;

/**
 * The grid home style (HomePageStyleEnum.WGFG, "规则网格"): its tiles are the portal home's app
 * tiles, with the same badge the to-do count fills in (WorkFlowCountHttpUtil.ShowNumber).
 */
public class HomeGridSysle {

    /** An app tile of the grid home. */
    public static class BinnerBitmapMessage extends com.lorravan.emportal.ui.homepage.BinnerBitmapMessage {

        public BinnerBitmapMessage(Bitmap bitmap, String appid, String caption, String url, long tabItemId,
                                   AppInfo appInfo, String compCode) {
            super(bitmap, appid, caption, url, tabItemId, appInfo, compCode);
        }
    }
}
