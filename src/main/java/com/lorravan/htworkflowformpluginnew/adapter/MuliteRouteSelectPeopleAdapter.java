package com.lorravan.htworkflowformpluginnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravan.htworkflowformpluginnew.entity.RouteInfo;

import java.util.List;

/**
 * Rows of the route picker: a route (its name, and whether handlers may be chosen), followed by a
 * row with the handlers chosen for it (a row without route id).
 */
public class MuliteRouteSelectPeopleAdapter extends BaseAdapter {

    private final Context context;
    private final List<RouteInfo> routes;

    public MuliteRouteSelectPeopleAdapter(Context context, List<RouteInfo> routes) {
        this.context = context;
        this.routes = routes;
    }

    @Override
    public int getCount() {
        return routes == null ? 0 : routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        RouteInfo route = routes.get(position);
        float density = context.getResources().getDisplayMetrics().density;
        if (route.getRouteID() != null) {
            tv.setText(route.getRouteName() + (route.isAllowSelectUser() ? "  （点击选择处理人）" : ""));
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(16);
            tv.setBackgroundColor(Color.WHITE);
            tv.setPadding((int) (16 * density), (int) (14 * density), (int) (16 * density), (int) (14 * density));
        } else {
            tv.setText(route.getRouteName());
            tv.setTextColor(Color.parseColor("#297BFB"));
            tv.setTextSize(14);
            tv.setBackgroundColor(Color.parseColor("#F5F5F5"));
            tv.setPadding((int) (32 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        }
        return tv;
    }
}
