package com.lorravan.proxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gov.edu.emportal.R;
import com.lorravan.proxy.doman.AppInfo;

import java.util.List;

/**
 * A list of apps to open, each row its icon (picture_normal) and name.
 */
public class AppMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<AppInfo> apps;

    public AppMenuAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_to_right_menu, parent, false);
        }
        AppInfo app = apps.get(position);
        ((TextView) convertView.findViewById(R.id.tv_to_right_name)).setText(app.getApp_name());
        Glide.with(context).load(app.getPicture_normal())
                .placeholder(R.drawable.icon_app_centre_normal)
                .error(R.drawable.icon_app_centre_normal)
                .into((ImageView) convertView.findViewById(R.id.iv_to_right_icon));
        return convertView;
    }
}
