package com.lorravan.MyView;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorravan.emportal.R;

/**
 * Title bar of a screen: back arrow (iv_title_left), title (tv_title_title) and an optional
 * right icon (iv_title_right) or right text (tv_title_right). The texts come from the layout
 * attributes titleText / rightText; the right icon shows when rightIcon is set. The back arrow
 * closes the hosting activity unless the screen sets its own listener on iv_title_left.
 */
public class TitleLayout extends LinearLayout {

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_layout, this, true);
        TextView title = (TextView) findViewById(R.id.tv_title_title);
        TextView rightText = (TextView) findViewById(R.id.tv_title_right);
        ImageView rightIcon = (ImageView) findViewById(R.id.iv_title_right);
        ImageView left = (ImageView) findViewById(R.id.iv_title_left);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
            title.setText(a.getString(R.styleable.TitleLayout_titleText));
            String right = a.getString(R.styleable.TitleLayout_rightText);
            if (!TextUtils.isEmpty(right)) {
                rightText.setText(right);
                rightText.setVisibility(VISIBLE);
            }
            int icon = a.getResourceId(R.styleable.TitleLayout_rightIcon, 0);
            if (icon != 0) {
                rightIcon.setImageResource(icon);
                rightIcon.setVisibility(VISIBLE);
            }
            left.setVisibility(a.getBoolean(R.styleable.TitleLayout_showBack, true) ? VISIBLE : GONE);
            a.recycle();
        }
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }
}
