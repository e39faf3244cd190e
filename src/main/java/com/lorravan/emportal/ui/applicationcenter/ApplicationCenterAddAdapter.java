package com.lorravan.emportal.ui.applicationcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorravan.MyView.GlideRoundTransform;
import com.lorravan.emportal.R;
import com.lorravan.proxy.doman.RemoveAppss;

import java.util.ArrayList;

/**
 * The apps the user removed from the app centre: icon, name and description; an app added back
 * (checked) says so.
 */
public class ApplicationCenterAddAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<RemoveAppss> list;

    public ApplicationCenterAddAdapter(Context context, ArrayList<RemoveAppss> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<RemoveAppss>() : list;
    }

    public void setData(ArrayList<RemoveAppss> list) {
        this.list = list == null ? new ArrayList<RemoveAppss>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_center_add_item, parent, false);
        }
        RemoveAppss app = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_app_add_name)).setText(app.appName);
        ((TextView) convertView.findViewById(R.id.tv_app_add_desc)).setText(app.appDesc);
        ((TextView) convertView.findViewById(R.id.tv_app_add_state)).setText(app.isCheck() ? "已添加" : "");
        Glide.with(context).load(app.getPicPath()).placeholder(R.drawable.app_icon_default)
                .error(R.drawable.app_icon_default).transform(new GlideRoundTransform(context))
                .into((ImageView) convertView.findViewById(R.id.iv_app_add_icon));
        return convertView;
    }
}
