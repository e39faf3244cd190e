package activity;

import adapter.ScheduleListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.example.schedulemanagerlibrary.R;
import com.lorravan.MyView.EmptyLayout;
import com.lorravan.api.BookInit;
import com.lorravan.commonx.pulltorefresh.library.PullToRefreshListView;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import com.lorravan.proxy.doman.schedulebean.ScheduleListRequest;
import com.lorravan.proxy.doman.schedulebean.ScheduleListResultBean;

/**
 * 日程：the schedules of one day (today first; the arrows go a day back or on). A row opens its
 * detail, the magnifier the search. Extras: app_id, appName and the app's
 * com_schedule_mobileconfig_* values, handed on to the detail and the search.
 */
public class ScheduleMainActivity extends BaseFragmentActivity implements View.OnClickListener, ObserverCallBackType {

    static final String[] CONFIG_EXTRAS = {
            "com_schedule_mobileconfig_actionbutton_style",
            "com_schedule_mobileconfig_createview_config",
            "com_schedule_mobileconfig_detailview_config",
            "com_schedule_mobileconfig_include_security",
            "com_schedule_mobileconfig_dropdown_option_manual"};

    private TextView tvDate;
    private PullToRefreshListView lvSchedule;
    private EmptyLayout emptyLayout;
    private String appId;
    private final Calendar day = Calendar.getInstance();
    ScheduleListResultBean listResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_main);
        appId = getIntent().getStringExtra("app_id");

        TextView title = (TextView) findViewById(R.id.title_name);
        String appName = getIntent().getStringExtra("appName");
        title.setText(appName == null || appName.length() == 0 ? "日程" : appName);
        ImageButton back = (ImageButton) findViewById(R.id.title_left_button);
        back.setOnClickListener(this);
        ImageView search = (ImageView) findViewById(R.id.iv_schedule_search);
        search.setOnClickListener(this);
        findViewById(R.id.iv_schedule_prev_day).setOnClickListener(this);
        findViewById(R.id.iv_schedule_next_day).setOnClickListener(this);
        tvDate = (TextView) findViewById(R.id.tv_schedule_date);
        lvSchedule = (PullToRefreshListView) findViewById(R.id.lv_schedule_main_list);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout_root);
        lvSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带下拉头，位置需减一
                openDetail(listResult.result.list.get(position - 1).schId);
            }
        });
        loadDay();
    }

    String dayText() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }

    private void loadDay() {
        tvDate.setText(dayText());
        try {
            ScheduleListRequest request = new ScheduleListRequest();
            request.appId = Long.parseLong(appId);
            request.groupCorpId = OAConText.getInstance(this).group_corp_id;
            request.corpId = BookInit.getInstance().getCorp_id();
            request.userId = OAConText.getInstance(this).UserID;
            request.startTime = dayText() + " 00:00:00";
            request.endTime = dayText() + " 23:59:59";
            request.pageNum = 1;
            request.pageSize = 100;
            request.schTitle = "";
            AnsynHttpRequest.requestByPostWithToken(this, request, ServerUrlConstant.SERVER_EMPAPI_URL() + "schschedule/findPage",
                    4100, this, "getDayList", LogManagerEnum.SCHEDULELIST.getFunctionCode());
        } catch (NumberFormatException e) {
            // no or no numeric app_id: nothing to load
            emptyLayout.showEmpty(R.mipmap.img_empty_nodata, "没有日程");
        }
    }

    void openDetail(String schId) {
        Intent intent = new Intent(this, ScheduleDetailActivity.class);
        for (String key : CONFIG_EXTRAS) {
            intent.putExtra(key, getIntent().getStringExtra(key));
        }
        intent.putExtra("app_id", appId);
        intent.putExtra("flag", "1");
        intent.putExtra("sch_id", schId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_button) {
            finish();
        } else if (id == R.id.iv_schedule_search) {
            Intent intent = new Intent(this, ScheduleSearchActivity.class);
            for (String key : CONFIG_EXTRAS) {
                intent.putExtra(key, getIntent().getStringExtra(key));
            }
            intent.putExtra("app_id", appId);
            startActivity(intent);
        } else if (id == R.id.iv_schedule_prev_day) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            loadDay();
        } else if (id == R.id.iv_schedule_next_day) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            loadDay();
        }
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        if (!"getDayList".equals(requestName)) {
            return;
        }
        listResult = JSONObject.parseObject(requestValue, ScheduleListResultBean.class);
        if (listResult == null || listResult.result == null || listResult.result.list == null
                || listResult.result.list.isEmpty()) {
            emptyLayout.showEmpty(R.mipmap.img_empty_nodata, "当天没有日程");
            lvSchedule.setAdapter(null);
            return;
        }
        emptyLayout.hide();
        ScheduleListAdapter adapter = new ScheduleListAdapter(this, listResult.result.list, ScheduleListAdapter.TYPE_DAY, appId, "", dayText());
        adapter.setOnAdapterItemClick(new ScheduleListAdapter.OnAdapterItemClick() {
            @Override
            public void onAdapterClick(int i) {
                openDetail(listResult.result.list.get(i).schId);
            }
        });
        lvSchedule.setAdapter(adapter);
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        emptyLayout.showEmpty(R.mipmap.img_empty_nodata, "日程加载失败");
    }

    @Override
    public void notNetwork() {
        emptyLayout.setNoWifiButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDay();
            }
        });
        emptyLayout.showNowifi();
    }

    @Override
    public void callbackMainUI(String text) {
    }
}
