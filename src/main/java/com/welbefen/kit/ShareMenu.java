/*
 * Shows a bottom popup that offers sharing to a chat or to the work circle, plus a cancel button.
 * The two share buttons call the matching method on an optional ShareMenuListener and then close
 * the popup. Cancel, a tap on the empty content area, the Menu key and outside touches only close
 * it.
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

public class ShareMenu extends PopupWindow {
    private Context           mContext          = null;
    private View              contentView       = null;
    /**
     * Optional. When it is unset, the share buttons only dismiss the popup.
     */
    private ShareMenuListener listener          = null;
    private TextView          shareToChatButton = null;
    private TextView          shareToCircleButton  = null;
    private TextView          cancel_btn        = null;

    public ShareMenu(Context context) {
        super(context);
        mContext = context;

        contentView = LayoutInflater.from(mContext).inflate(
                R.layout.mx_share_menu_layout, null);

        shareToChatButton = (TextView) contentView
                .findViewById(R.id.share_to_chat);
        shareToCircleButton = (TextView) contentView
                .findViewById(R.id.share_to_circle);
        
        cancel_btn = (TextView) contentView
        .findViewById(R.id.cancel_btn);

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
        // The content view must hold focus in touch mode so its key listener receives the Menu
        // key.
        contentView.setFocusableInTouchMode(true);

        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true, consuming the key, only when Menu closed a showing popup.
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
        shareToChatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so its handler executes while the popup is
                // still showing.
                if (listener != null) {
                    listener.onShareToChat();
                }
                dismiss();
            }
        });
        shareToCircleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareToCircle();
                }
                dismiss();
            }
        });
        
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be called even after the popup is shown, because each button reads the field when it is
     * tapped.
     */
    public void setListener(ShareMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The caller implements this to do the actual sharing. The menu itself holds nothing to share.
     */
    public interface ShareMenuListener {
        public void onShareToChat();

        public void onShareToCircle();
    }
}
