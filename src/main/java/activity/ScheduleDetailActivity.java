package activity;

import adapter.WorkFlowForCollectionAdapter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.example.schedulemanagerlibrary.R;
import com.lorravan.api.BookInit;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

import java.util.ArrayList;
import java.util.Collections;

import com.lorravan.proxy.doman.schedulebean.ScheduleDeleteRequestBean;

/**
 * 日程详情: the schedule sch_id of app app_id in a form tab (fragment.ScheduleFormFragment), and,
 * for a schedule that exists (flag "1"), a delete button. Started from the schedule list, the
 * search, or a reminder.
 */
public class ScheduleDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ObserverCallBackType {

    private String appId;
    private String schId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        appId = getIntent().getStringExtra("app_id");
        schId = getIntent().getStringExtra("sch_id");

        ((TextView) findViewById(R.id.title_name)).setText("日程详情");
        ImageButton back = (ImageButton) findViewById(R.id.title_left_button);
        back.setOnClickListener(this);
        Button delete = (Button) findViewById(R.id.bt_schedule_delete);
        delete.setVisibility("1".equals(getIntent().getStringExtra("flag")) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);

        ViewPager pager = (ViewPager) findViewById(R.id.vp_schedule_detail);
        WorkFlowForCollectionAdapter adapter = new WorkFlowForCollectionAdapter(this, getSupportFragmentManager(),
                new ArrayList<>(Collections.singletonList(WorkFlowForCollectionAdapter.ChildType.TAB_SCHEDULE_FORM)),
                schId, null, appId, 0);
        pager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_button) {
            finish();
        } else if (id == R.id.bt_schedule_delete) {
            try {
                ScheduleDeleteRequestBean request = new ScheduleDeleteRequestBean();
                request.appId = Long.parseLong(appId);
                request.schId = Long.parseLong(schId);
                request.corpId = BookInit.getInstance().getCorp_id();
                request.groupCorpId = OAConText.getInstance(this).group_corp_id;
                request.userId = OAConText.getInstance(this).UserID;
                AnsynHttpRequest.requestByPostWithToken(this, request, ServerUrlConstant.SERVER_EMPAPI_URL() + "schschedule/delete",
                        4100, this, "deleteSchedule", LogManagerEnum.GGENERAL.getFunctionCode());
            } catch (NumberFormatException e) {
                Toast.makeText(this, "日程不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void success(String requestValue, int type, String requestName) {
        if (!"deleteSchedule".equals(requestName)) {
            return;
        }
        JSONObject result = JSONObject.parseObject(requestValue);
        if (result != null && result.getIntValue("code") == 200) {
            Toast.makeText(this, "日程已删除", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, result == null || result.getString("message") == null ? "删除失败" : result.getString("message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void fail(String exceptionMessage, int type, String requestName) {
        Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notNetwork() {
        Toast.makeText(this, "网络不可用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void callbackMainUI(String text) {
    }
}
