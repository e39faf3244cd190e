package com.lorravan.proxy.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.activity.DeviceSafeMainActivity;
import com.lorravan.proxy.adapter.ListPopupWindowAdapter;
import com.lorravan.proxy.interfaces.CallBackSchedulePosition;

/**
 * The choice of how many devices a user may bind, shown from the bottom of the device safety
 * screen. A tap writes the choice into the value text, reports the row to the callback and saves
 * the new limit through the screen; "取消" just closes.
 */
public class ListPopupWindow extends PopupWindow {

    public ListPopupWindow(final DeviceSafeMainActivity activity, final ListPopupWindowAdapter adapter, final TextView valueText,
                           int selectedPosition, final int index, final CallBackSchedulePosition callBack) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_list_window, null);
        ListView listView = (ListView) content.findViewById(R.id.lv_pop_list);
        TextView cancel = (TextView) content.findViewById(R.id.tv_pop_cancel);
        adapter.setSelected(selectedPosition);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int limit = adapter.getItem(position);
                adapter.setSelected(position);
                valueText.setText(ListPopupWindowAdapter.getLimitText(limit));
                callBack.getPosition(position, index);
                dismiss();
                activity.saveDeviceConfig(limit);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
