package com.lorravan.emportal.ui.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravan.emportal.R;
import com.lorravan.proxy.doman.EmpPortal;

import java.util.List;

/**
 * The portals the user may switch to; the current one (selectIndex) is marked.
 */
public class PortalSwitchAdapter extends BaseAdapter {

    private final Context context;
    private final List<EmpPortal> portals;
    private int selectIndex = -1;

    public PortalSwitchAdapter(Context context, List<EmpPortal> portals, EmpPortal currentPortal, List<EmpPortal> allPortals) {
        this.context = context;
        this.portals = portals;
    }

    public void selectIndex(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return portals == null ? 0 : portals.size();
    }

    @Override
    public Object getItem(int position) {
        return portals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.portal_switch_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView mark = (TextView) convertView.findViewById(R.id.tv_select_flag);
        name.setText(portals.get(position).getPortal_name());
        boolean selected = position == selectIndex;
        name.setSelected(selected);
        mark.setSelected(selected);
        return convertView;
    }
}
