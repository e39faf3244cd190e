package com.lorravan.emportal.common.lib.residemenu;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One entry of the side menu: icon and title.
 */
public class ResideMenuItem extends LinearLayout {

    private final ImageView iv_icon;
    private final TextView tv_title;

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iv_icon = new ImageView(context);
        tv_title = new TextView(context);
        tv_title.setPadding(pad, 0, 0, 0);
        addView(iv_icon, new LayoutParams(pad * 2, pad * 2));
        addView(tv_title);
        setIcon(icon);
        setTitle(title);
    }

    public void setIcon(int icon) {
        if (icon != 0) {
            iv_icon.setImageResource(icon);
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }
}
