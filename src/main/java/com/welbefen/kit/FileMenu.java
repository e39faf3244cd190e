/*
 * Shows a bottom popup with two actions for a file: viewing it online in the in-app web view, or
 * downloading it. The remote view builds its URL from the kit's configured server host and the
 * file's OWA path. Download has no behaviour of its own and forwards the tap to a listener that
 * the caller registers. Both buttons, a tap on the empty content area and the Menu key all close
 * the popup.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbefen.kit.internal.common.bean.FilePO;
import com.welbefen.kit.plugin.web.MXWebActivity;

public class FileMenu extends PopupWindow {
    private Context           mContext          = null;
    private View              contentView       = null;
    /**
     * Optional. When it is null, the download button only closes the menu.
     */
    private android.view.View.OnClickListener downloadListener = null;
    private TextView          remoteViewButton  = null;
    private TextView          downloadButton    = null;

    public FileMenu(final Context context,final FilePO file) {
        super(context);
        mContext = context;

        contentView = LayoutInflater.from(mContext).inflate(
                R.layout.mx_file_click_pop_menu_layout, null);

        remoteViewButton = (TextView) contentView
                .findViewById(R.id.remote_view_btn);

        downloadButton= (TextView) contentView
                .findViewById(R.id.download_btn);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        this.setAnimationStyle(R.style.mx_popup_animation);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        contentView.setClickable(true);
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.setFocusableInTouchMode(true);

        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_MENU) {

                    if (isShowing() == true) {
                        dismiss();
                        flag = true;
                    }
                }
                return flag;
            }
        });
        remoteViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is plain concatenation with no separator added, so the host and owa_url
                // together must form the whole URL. A null owa_url would append the text "null".
                String url = MXKit.getInstance().getKitConfiguration().getServerHost() + file.getOwa_url();
                MXWebActivity.loadUrl(mContext,url);
                dismiss();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the download button's view, not the file. The caller must
                // already know which file this menu was built for.
                if (downloadListener != null) {
                    downloadListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Must be set before the popup is shown for the download button to do anything.
     */
    public void setDownloadListener(android.view.View.OnClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
