package com.lorravan.proxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gov.edu.emportal.R;

import java.util.ArrayList;

/**
 * The choices of the device bind limit: 999 reads "无限制", any other number n "n台". The chosen
 * row carries a check mark.
 */
public class ListPopupWindowAdapter extends BaseAdapter {

    public static final int UNLIMITED = 999;

    private Context context;
    private ArrayList<Integer> limits;
    private int selected = -1;

    public ListPopupWindowAdapter(Context context, ArrayList<Integer> limits) {
        this.context = context;
        this.limits = limits;
    }

    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public static String getLimitText(int limit) {
        return limit == UNLIMITED ? "无限制" : limit + "台";
    }

    @Override
    public int getCount() {
        return limits.size();
    }

    @Override
    public Integer getItem(int position) {
        return limits.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_popup_window, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_popup_item);
        ImageView check = (ImageView) convertView.findViewById(R.id.iv_popup_check);
        text.setText(getLimitText(limits.get(position)));
        check.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
