/*
 * Shows a full-width popup offering three upload choices for large files. Tapping a choice stores
 * a numeric code through PreferenceUtils.saveUploadBigFileNet, passes a matching string to the
 * NetClickListener and then dismisses the popup. The pairs are 1 with "always", 2 with "once" and
 * 3 with "wifi". Because the window is focusable and outside-touchable, it receives key input and
 * a tap outside closes it.
 */
package com.lanlarix.updownloadmanagement.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.updownloadmanagement.R;

import lorravan.com.componentlibrary.unit.PreferenceUtils;

public class NetPopupWindow extends PopupWindow {
    private final View view;

    /**
     * The click handlers use this context to write the chosen code to preferences.
     */
    private Context mContext;

    public NetPopupWindow(final Context context, final NetClickListener netClickListener) {
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout attributes are not applied as layout
        // params; width and height are set explicitly below instead.
        view = inflater.inflate(R.layout.net_popupwindow_layout, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions. Color.TRANSPARENT keeps that background fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvAlwaysUpload = (TextView) view.findViewById(R.id.tv_net_popwindow_always_upload);
        tvAlwaysUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before the listener runs, so the callback already sees
                // the new setting.
                PreferenceUtils.saveUploadBigFileNet(mContext, 1);
                netClickListener.onNetClick("always");
                dismiss();
            }
        });

        TextView tvOnceUpload = (TextView) view.findViewById(R.id.tv_net_popwindow_once_upload);
        tvOnceUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtils.saveUploadBigFileNet(mContext, 2);
                netClickListener.onNetClick("once");
                dismiss();
            }
        });

        TextView tvWifiUpload = (TextView) view.findViewById(R.id.tv_net_popwindow_wifi_upload);
        tvWifiUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtils.saveUploadBigFileNet(mContext, 3);
                netClickListener.onNetClick("wifi");
                dismiss();
            }
        });
    }
}
