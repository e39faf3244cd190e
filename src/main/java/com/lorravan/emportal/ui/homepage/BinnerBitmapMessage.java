package com.lorravan.emportal.ui.homepage;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.lorravan.proxy.doman.AppInfo;

/**
 * One app tile of the portal home or the to-do module grid, with its badge (the number of
 * open items) and the badge views of the row that shows it now. Two tiles are equal when they
 * are for the same app (appid).
 */
public class BinnerBitmapMessage {

    public Bitmap bitmap;
    public String appid;
    public String Caption;
    public String url;
    public long tabItemId;
    public AppInfo appInfo;
    public String compCode;
    /** TodoFlag of the module (to-do grid) */
    public String todoFlag;
    public String modleName;
    /** badge text, "" for none */
    public String number = "";
    /** View.VISIBLE / GONE of the badge */
    public int numberFlag = View.GONE;
    /** badge view of the home list row showing this tile */
    public TextView angle_nulber;
    /** badge view of the grid cell showing this tile */
    public TextView numberText;

    public BinnerBitmapMessage(Bitmap bitmap, String appid, String caption, String url, long tabItemId,
                               AppInfo appInfo, String compCode) {
        this.bitmap = bitmap;
        this.appid = appid;
        this.Caption = caption;
        this.url = url;
        this.tabItemId = tabItemId;
        this.appInfo = appInfo;
        this.compCode = compCode;
    }

    public BinnerBitmapMessage(Bitmap bitmap, String appid, String caption, String url, long tabItemId,
                               AppInfo appInfo, String compCode, String todoFlag, String modleName) {
        this(bitmap, appid, caption, url, tabItemId, appInfo, compCode);
        this.todoFlag = todoFlag;
        this.modleName = modleName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BinnerBitmapMessage)) {
            return false;
        }
        String other = ((BinnerBitmapMessage) o).appid;
        return appid == null ? other == null : appid.equals(other);
    }

    @Override
    public int hashCode() {
        return appid == null ? 0 : appid.hashCode();
    }
}
