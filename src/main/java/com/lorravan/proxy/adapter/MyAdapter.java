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
import com.lorravan.emportal.LorravanApplication;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.drag.DragAdapterInterface;

import java.io.Serializable;
import java.util.List;

/**
 * The user's common apps on the edit screen (AddServiceActivity): icon and name, and in edit mode
 * (after a long press) a remove badge on each. Dragging an app to another place reorders the list
 * and keeps the new order in the app's cache ("UsersTemp", the key the screen reads).
 */
public class MyAdapter extends BaseAdapter implements DragAdapterInterface {

    /** Cache key of the common apps, the same literal as in AddServiceActivity. */
    private static final String KEY_COMMON_APPS = "UsersTemp";

    private Context context;
    private LorravanApplication appContext;
    private List<AppInfo> apps;
    private boolean edit;

    public MyAdapter(Context context, LorravanApplication appContext, List<AppInfo> apps) {
        this.context = context;
        this.appContext = appContext;
        this.apps = apps;
    }

    /** True once the grid is in edit mode. */
    public boolean getEditStatue() {
        return edit;
    }

    /** Puts the grid into edit mode: each app shows its remove badge. */
    public void setEdit() {
        if (!edit) {
            edit = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public void reOrder(int fromPositon, int toPositon) {
        if (fromPositon == toPositon || fromPositon < 0 || toPositon < 0
                || fromPositon >= apps.size() || toPositon >= apps.size()) {
            return;
        }
        AppInfo moved = apps.remove(fromPositon);
        apps.add(toPositon, moved);
        appContext.saveObject((Serializable) apps, KEY_COMMON_APPS);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item, parent, false);
        }
        AppInfo app = apps.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon_img);
        TextView name = (TextView) convertView.findViewById(R.id.name_tv);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete_img);
        name.setText(app.getApp_name());
        Glide.with(context).load(app.getApp_logo())
                .placeholder(R.drawable.icon_app_centre_normal)
                .error(R.drawable.icon_app_centre_normal)
                .into(icon);
        delete.setImageResource(R.drawable.btn_navigationbar_delete);
        delete.setVisibility(edit ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
