package com.lorravan.emportal.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorravan.emportal.R;
import com.lorravan.proxy.ApplicationCenter.ProxyDealApplicationPlugin;
import com.lorravan.proxy.doman.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with the apps of an app-centre group (classify entry): a grid of their icons and
 * names; tapping one opens it like the app centre does and closes the dialog.
 */
public class AppCenterClassifyDialog {

    private final Context context;
    private final List<AppInfo> apps;
    private Dialog dialog;
    private TextView titleView;

    public AppCenterClassifyDialog(Context context, View anchor, ArrayList<AppInfo> apps, String groupAppId) {
        this.context = context;
        this.apps = apps == null ? new ArrayList<AppInfo>() : apps;
    }

    public AppCenterClassifyDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_classify, null);
        titleView = (TextView) view.findViewById(R.id.tv_classify_title);
        GridView grid = (GridView) view.findViewById(R.id.gv_classify_apps);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_app_classify, parent, false);
                }
                AppInfo app = apps.get(position);
                ((TextView) convertView.findViewById(R.id.tv_classify_app_name)).setText(app.getApp_shortname());
                Glide.with(context).load(app.getPicture_normal()).placeholder(R.drawable.app_icon_default)
                        .error(R.drawable.app_icon_default)
                        .into((ImageView) convertView.findViewById(R.id.iv_classify_app_icon));
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    new ProxyDealApplicationPlugin(context).applicationCenterProxy(apps.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "无法打开该应用", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return this;
    }

    public AppCenterClassifyDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
