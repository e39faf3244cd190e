package com.lorravan.proxy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gov.edu.emportal.R;
import com.lorravan.proxy.adapter.AppMenuAdapter;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;
import com.lorravan.proxy.exception.NotApplicationException;
import com.lorravan.proxy.managerApp.ClentAppUnit;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置 (app_setting): the apps the portal groups under this settings entry (app_id, as the app
 * routing hands it over), in the group's order; a tap opens one through ClentAppUnit.
 */
public class SettingActivity extends Activity {

    private final ArrayList<AppInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        String groupId = getIntent().getStringExtra("app_id");
        if (groupId != null) {
            ArrayList<AppInfo> group = new AppliationCenterDao(this).getSettingAppInfo(groupId);
            if (group != null) {
                apps.addAll(group);
            }
        }
        ListView list = (ListView) findViewById(R.id.lv_setting);
        list.setAdapter(new AppMenuAdapter(this, apps));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    ClentAppUnit.getInstance(SettingActivity.this).setContext(SettingActivity.this)
                            .setActivity(apps.get(position), new HashMap<String, Object>());
                } catch (NotApplicationException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
