/*
 * Shows a full-width bottom popup with a single exit item. Tapping that item, pressing the Menu
 * key while it is showing, or touching outside it closes the popup. No listener is attached, so in
 * this class the exit item's tap does nothing beyond dismissal.
 */
package com.welbefen.kit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ExitMenu extends PopupWindow {
    private Context mContext = null;
    private View exitButton     = null;

    public ExitMenu(Context context) {
        super(context);
        mContext = context;

        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.mx_system_exit_menu_layout, null);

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
        // The content view must hold focus in touch mode so the Menu key listener below receives
        // events.
        contentView.setFocusableInTouchMode(true);

        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Menu is consumed only while the popup is showing. Otherwise the method returns
                // false and the key passes on.
                if (keyCode == KeyEvent.KEYCODE_MENU) {

                    if (isShowing() == true) {
                        dismiss();
                        flag = true;
                    }
                }
                return flag;
            }
        });

        exitButton = contentView.findViewById(R.id.menu_exit);
        exitButton.setClickable(true);
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
