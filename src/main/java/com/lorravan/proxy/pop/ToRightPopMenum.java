package com.lorravan.proxy.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.adapter.AppMenuAdapter;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The menu at the top right of a tab: the apps the portal puts there for the tab
 * (portal_righttop_menu). setView loads them and hides the button that opens the menu when the
 * tab has none; a tap on an entry closes the menu and opens the app through ClentAppUnit.
 */
public class ToRightPopMenum extends PopupWindow {

    private final Activity activity;
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final AppMenuAdapter adapter;

    public ToRightPopMenum(Activity activity) {
        super(activity);
        this.activity = activity;
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_to_right_menu, null);
        ListView listView = (ListView) content.findViewById(R.id.lv_to_right_menu);
        adapter = new AppMenuAdapter(activity, apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                try {
                    ClentAppUnit.getInstance(ToRightPopMenum.this.activity).setContext(ToRightPopMenum.this.activity)
                            .setActivity(apps.get(position), new HashMap<String, Object>());
                } catch (NotApplicationException e) {
                    e.printStackTrace();
                }
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Loads the menu of the tab tab_item_id; the button is shown only when there is something in it.
     */
    public void setView(long tab_item_id, View button) {
        apps.clear();
        ArrayList<AppInfo> menu = new AppliationCenterDao(activity).getToRightInfo(String.valueOf(tab_item_id));
        if (menu != null) {
            apps.addAll(menu);
        }
        adapter.notifyDataSetChanged();
        if (button != null) {
            button.setVisibility(apps.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
