package com.lorravan.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lorravan.emportal.R;
import com.lorravan.proxy.doman.AppInfo;

import java.util.List;

/**
 * Icon of an app group: the icons of up to nine of its apps in a small 3 x 3 grid.
 */
public class ClassifyView extends LinearLayout {

    private static final int COLUMNS = 3;

    public ClassifyView(Context context) {
        this(context, null);
    }

    public ClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * @param horizontalSpacing gap between the icons of a row, in px
     * @param verticalSpacing   gap between the rows, in px
     */
    public void initAppInfo(List<AppInfo> apps, int horizontalSpacing, int verticalSpacing) {
        removeAllViews();
        if (apps == null) {
            return;
        }
        int count = Math.min(apps.size(), COLUMNS * COLUMNS);
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : verticalSpacing;
                addView(row, rowParams);
            }
            ImageView icon = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i % COLUMNS == 0 ? 0 : horizontalSpacing;
            row.addView(icon, params);
            Glide.with(getContext()).load(apps.get(i).getPicture_normal()).placeholder(R.drawable.app_icon_default)
                    .error(R.drawable.app_icon_default).into(icon);
        }
    }
}
