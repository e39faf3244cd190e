package com.lorravan.emportal.ui.daiban;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorravan.MyView.GlideRoundTransform;
import com.lorravan.emportal.R;
import com.lorravan.emportal.ui.homepage.BinnerBitmapMessage;

import java.util.ArrayList;

/**
 * Grid of the modules of the to-do app (the drawer of the to-do list): icon, name and the badge
 * of open items of each module. The cell's badge view is handed to its tile, so the count can be
 * filled in when it arrives.
 */
public class GridViewAdapter extends BaseAdapter {

    private final ArrayList<BinnerBitmapMessage> currentOcuList;
    private final Activity activity;

    /**
     * @param type              list kind ("todo")
     * @param appId             the to-do app
     * @param customerShortcuts 1: the user chooses the modules (the last cell adds more)
     */
    public GridViewAdapter(ArrayList<BinnerBitmapMessage> currentOcuList, String type, String appId,
                           int customerShortcuts, Activity activity) {
        this.currentOcuList = currentOcuList;
        this.activity = activity;
    }

    public ArrayList<BinnerBitmapMessage> getCurrentOcuList() {
        return currentOcuList;
    }

    @Override
    public int getCount() {
        return currentOcuList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentOcuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.daiban_grid_item, parent, false);
        }
        BinnerBitmapMessage message = currentOcuList.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_daiban_grid_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_daiban_grid_name);
        TextView number = (TextView) convertView.findViewById(R.id.tv_daiban_grid_number);
        name.setText(message.Caption);
        if (message.bitmap != null) {
            icon.setImageBitmap(message.bitmap);
        } else if (message.appInfo != null) {
            Glide.with(activity).load(message.appInfo.getPicture_normal()).placeholder(R.drawable.app_icon_default)
                    .error(R.drawable.app_icon_default).transform(new GlideRoundTransform(activity)).into(icon);
        } else {
            icon.setImageResource(R.drawable.app_icon_default);
        }
        number.setText(message.number);
        number.setVisibility(message.number == null || message.number.length() == 0 ? View.GONE : View.VISIBLE);
        message.numberText = number;
        return convertView;
    }
}
