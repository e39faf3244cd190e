package com.lorravan.emportal.ui.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorravan.MyView.EmptyLayout;
import com.lorravan.emportal.R;
import com.lorravan.emportal.base.BaseModel;
import com.lorravan.emportal.base.BaseTaskBody;
import com.lorravan.emportal.base.IBaseCallback;
import com.lorravan.emportal.entity.DocInfoParameters;
import com.lorravan.emportal.entity.FlowProcessInfo;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.emportal.ui.detail.model.task.FlowTask;
import com.lorravan.emportal.ui.widget.LoadingView;
import com.lorravan.myEnum.LogManagerEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of the to-do or done list (extras DocId, DocType, DocTitle, Kind, TodoFlag,
 * sendFrom, sendDate, app_id, app_version_id): its title, sender, date and state, and the flow
 * steps it went through (GetMobileData/GetDocFlow).
 */
public class DetailActivity extends FragmentActivity implements IBaseCallback {

    private LoadingView loadingView;
    private EmptyLayout emptyLayout;
    private ListView flowList;
    private BaseModel flowModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ((TextView) findViewById(R.id.textview_titlebar_title)).setText(getIntent().getStringExtra("DocTitle"));
        findViewById(R.id.imgview_titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.viewPager_qarank).setVisibility(View.GONE);
        findViewById(R.id.function).setVisibility(View.GONE);
        findViewById(R.id.hs_scrollview).setVisibility(View.GONE);
        FrameLayout content = (FrameLayout) findViewById(R.id.layout_detail_h5);
        content.setVisibility(View.VISIBLE);
        View body = LayoutInflater.from(this).inflate(R.layout.detail_document, content, true);
        ((TextView) body.findViewById(R.id.tv_detail_title)).setText(getIntent().getStringExtra("DocTitle"));
        ((TextView) body.findViewById(R.id.tv_detail_type)).setText(text("DocType"));
        ((TextView) body.findViewById(R.id.tv_detail_from)).setText(text("sendFrom"));
        ((TextView) body.findViewById(R.id.tv_detail_date)).setText(text("sendDate"));
        ((TextView) body.findViewById(R.id.tv_detail_state)).setText(text("TodoFlag"));
        flowList = (ListView) body.findViewById(R.id.lv_detail_flow);
        loadingView = (LoadingView) findViewById(R.id.loadingview_detail);
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFlow();
            }
        });
        flowModel = new BaseModel(this) {
            @Override
            protected BaseTaskBody createTask(int taskType, Object params) {
                FlowTask task = new FlowTask(taskType);
                task.setFunctionCode(LogManagerEnum.GGENERAL.getFunctionCode());
                task.buildRequestParam(params);
                return task;
            }
        };
        loadFlow();
    }

    private String text(String extra) {
        String value = getIntent().getStringExtra(extra);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    private void loadFlow() {
        emptyLayout.hide();
        loadingView.startLoading();
        DocInfoParameters parameters = new DocInfoParameters();
        parameters.context = OAConText.getInstance(this);
        parameters.app_id = getIntent().getStringExtra("app_id");
        parameters.app_version_id = getIntent().getStringExtra("app_version_id");
        parameters.DocId = getIntent().getStringExtra("DocId");
        parameters.DocType = getIntent().getStringExtra("DocType");
        parameters.Kind = getIntent().getStringExtra("Kind");
        flowModel.getDataFromServerByType(FlowTask.TASK_TYPE, parameters);
    }

    @Override
    public void onSuccess(int taskType, Object entity) {
        loadingView.stopLoading();
        List<String> lines = new ArrayList<String>();
        FlowProcessInfo info = (FlowProcessInfo) entity;
        if (info.getResult() != null) {
            for (FlowProcessInfo.Step step : info.getResult()) {
                StringBuilder line = new StringBuilder();
                for (String part : new String[]{step.NodeName, step.UserName, step.Time}) {
                    if (!TextUtils.isEmpty(part)) {
                        line.append(line.length() > 0 ? "  " : "").append(part);
                    }
                }
                if (!TextUtils.isEmpty(step.Opinion)) {
                    line.append("\n").append(step.Opinion);
                }
                lines.add(line.toString());
            }
        }
        flowList.setAdapter(new ArrayAdapter<String>(this, R.layout.detail_flow_item, lines));
    }

    @Override
    public void onFail(int taskType, int errorCode, String error, Object dataEntity) {
        loadingView.stopLoading();
        emptyLayout.setShowErrorButton(true);
        emptyLayout.showError();
    }
}
