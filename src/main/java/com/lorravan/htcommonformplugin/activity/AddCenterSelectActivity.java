package com.lorravan.htcommonformplugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.htworkflowformpluginnew.constant.ActivityResultConstant;
import com.lorravan.proxy.dao.AppliationCenterDao;
import com.lorravan.proxy.doman.AppInfo;

import java.util.ArrayList;

/**
 * 添加常用: the user chooses which modules (child apps) of an app show in its to-do grid. Saving
 * stores the choice with the app centre data and returns result 19, so the grid is rebuilt.
 */
public class AddCenterSelectActivity extends Activity {

    private ListView listView;
    private ArrayList<AppInfo> childApps = new ArrayList<AppInfo>();
    private AppliationCenterDao mAppliationCenterDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_center_select);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.forms_add_center_title);
        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_add_center);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setEmptyView(findViewById(R.id.tv_add_center_empty));
        mAppliationCenterDao = new AppliationCenterDao(this);
        String appId = getIntent().getStringExtra("app_id");
        if (appId != null) {
            childApps = mAppliationCenterDao.getChildApp(appId);
        }
        ArrayList<String> names = new ArrayList<String>();
        for (AppInfo app : childApps) {
            names.add(app.getApp_name());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < childApps.size(); i++) {
            listView.setItemChecked(i, "1".equals(childApps.get(i).getShowinparent_flag()));
        }
        ((Button) findViewById(R.id.btn_add_center_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Stores which modules show (and their order) and closes with result 19. */
    void save() {
        for (int i = 0; i < childApps.size(); i++) {
            mAppliationCenterDao.updateChildTypeFlag(String.valueOf(childApps.get(i).getApp_id()),
                    listView.isItemChecked(i) ? "1" : "0");
        }
        mAppliationCenterDao.updateChildAppOrder(childApps);
        setResult(ActivityResultConstant.SAVEOCUS_RESULT_OK, getIntent());
        finish();
    }
}
