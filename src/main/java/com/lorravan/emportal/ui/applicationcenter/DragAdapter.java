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
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.interfaces.CallBackRemove;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps of the app centre grid. It shows (and reorders) the very list given to setData, so its
 * order is the one saved. In edit mode each app shows a delete mark that asks the
 * CallBackRemove to remove it.
 */
public class DragAdapter extends BaseAdapter {

    private final Context context;
    private List<AppInfo> list;
    private CallBackRemove callBackRemove;
    private boolean editing;

    public DragAdapter(Context context, List<AppInfo> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<AppInfo>() : list;
    }

    public void setData(List<AppInfo> list) {
        this.list = list == null ? new ArrayList<AppInfo>() : list;
        notifyDataSetChanged();
    }

    public void setCallBackRemove(CallBackRemove callBackRemove) {
        this.callBackRemove = callBackRemove;
    }

    /**
     * Takes the app out of the grid after the server removed it.
     */
    public void deletInfo(AppInfo appInfo, int position) {
        if (position >= 0 && position < list.size() && list.get(position) == appInfo) {
            list.remove(position);
        } else {
            list.remove(appInfo);
        }
        notifyDataSetChanged();
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /**
     * Moves the app at from to position to (drag and drop).
     */
    void exchange(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
            return;
        }
        AppInfo moved = list.remove(from);
        list.add(to, moved);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_center_grid_item, parent, false);
        }
        final AppInfo appInfo = list.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_app_center_icon);
        ((TextView) convertView.findViewById(R.id.tv_app_center_name)).setText(appInfo.getApp_shortname());
        Glide.with(context).load(appInfo.getPicture_normal()).placeholder(R.drawable.app_icon_default)
                .error(R.drawable.app_icon_default).transform(new GlideRoundTransform(context)).into(icon);
        ImageView delete = (ImageView) convertView.findViewById(R.id.iv_app_center_delete);
        delete.setVisibility(editing ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackRemove != null) {
                    callBackRemove.callBackRemoveApp(appInfo, position, 0);
                }
            }
        });
        return convertView;
    }
}
