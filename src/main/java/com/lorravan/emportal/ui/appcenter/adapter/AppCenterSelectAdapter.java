package com.lorravan.emportal.ui.appcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorravan.emportal.R;
import com.welbefen.kit.api.bean.MXAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps of the IM app centre to choose the shortcuts from: each map holds one app and whether
 * it is chosen. A tap chooses or drops an app; the chosen apps keep the order they were chosen
 * in (getSelectList).
 */
public class AppCenterSelectAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<HashMap<MXAppInfo, Boolean>> apps;
    private final List<MXAppInfo> selectList = new ArrayList<MXAppInfo>();

    public AppCenterSelectAdapter(Context context, ArrayList<HashMap<MXAppInfo, Boolean>> apps) {
        this.context = context;
        this.apps = apps;
        for (HashMap<MXAppInfo, Boolean> map : apps) {
            for (Map.Entry<MXAppInfo, Boolean> entry : map.entrySet()) {
                if (Boolean.TRUE.equals(entry.getValue())) {
                    selectList.add(entry.getKey());
                }
            }
        }
    }

    public List<MXAppInfo> getSelectList() {
        return selectList;
    }

    /**
     * Takes the saved order of the chosen apps (apps of the grid with the same id).
     */
    public void setSelectList(List<MXAppInfo> saved) {
        List<MXAppInfo> ordered = new ArrayList<MXAppInfo>();
        for (MXAppInfo savedApp : saved) {
            for (MXAppInfo app : selectList) {
                if (app.getAppID() != null && app.getAppID().equalsIgnoreCase(savedApp.getAppID()) && !ordered.contains(app)) {
                    ordered.add(app);
                }
            }
        }
        for (MXAppInfo app : selectList) {
            if (!ordered.contains(app)) {
                ordered.add(app);
            }
        }
        selectList.clear();
        selectList.addAll(ordered);
        notifyDataSetChanged();
    }

    private MXAppInfo appAt(int position) {
        return apps.get(position).keySet().iterator().next();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return appAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_center_select_item, parent, false);
        }
        final MXAppInfo app = appAt(position);
        ((TextView) convertView.findViewById(R.id.tv_app_select_name)).setText(app.getName());
        Glide.with(context).load(app.getAvatarUrl()).placeholder(R.drawable.app_icon_default)
                .error(R.drawable.app_icon_default).into((ImageView) convertView.findViewById(R.id.iv_app_select_icon));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_app_select);
        check.setChecked(selectList.contains(app));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectList.contains(app)) {
                    selectList.remove(app);
                } else {
                    selectList.add(app);
                }
                check.setChecked(selectList.contains(app));
            }
        });
        return convertView;
    }
}
