package com.lorravan.proxy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.myEnum.LogManagerEnum;
import com.lorravan.thread.AnsynHttpRequest;
import com.lorravan.thread.GetFinalRefreshTokenAfterRequestValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorravan.com.componentlibrary.listener.ObserverCallBackType;
import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * 统计 (com_report_list): the reports of the app for the user; a report of type "pie" opens as a
 * pie (PicReportActivity), any other as bars and lines (BarLineReportActivity), with the report's
 * app and version ids.
 */
public class StatisticalReportActivity extends Activity implements ObserverCallBackType {

    static final String LIST_PATH = "reportcontroller/getReportList";
    private static final String REQUEST = "reportList";

    /** One report of the list reply {code, message, result: [...]}. */
    public static class ReportItem {
        public String reportName;
        public String reportType;
        public String appId;
        public String appVersionId;

        @Override
        public String toString() {
            return reportName == null ? "" : reportName;
        }
    }

    /** The list reply. */
    public static class ReportListRoot {
        public int code;
        public String message;
        public List<ReportItem> result;
    }

    private final ArrayList<ReportItem> reports = new ArrayList<>();
    private ArrayAdapter<ReportItem> adapter;
    private Map<String, Object> request;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_report);
        ListView list = (ListView) findViewById(R.id.lv_report_list);
        adapter = new ArrayAdapter<>(this, R.layout.pop_simple_list_item, R.id.tv_title, reports);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(reportIntent(reports.get(position)));
            }
        });
        request = new HashMap<>();
        request.put("app_id", getIntent().getStringExtra("app_id"));
        request.put("user_id", OAConText.getInstance(this).UserID);
        url = ServerUrlConstant.SERVER_EMPAPI_URL() + LIST_PATH;
        AnsynHttpRequest.requestByPostWithToken(this, request, url, 4100, this, REQUEST, LogManagerEnum.GGENERAL.getFunctionCode());
    }

    Intent reportIntent(ReportItem item) {
        Intent intent = new Intent(this, "pie".equals(item.reportType) ? PicReportActivity.class : BarLineReportActivity.class);
        intent.putExtra("app_id", item.appId);
        intent.putExtra("app_version_id", item.appVersionId);
        intent.putExtra("appShortName", item.reportName);
        return intent;
    }

    @Override
    public void success(String value, int type, String requestName) {
        if (!REQUEST.equals(requestName)) {
            return;
        }
        value = GetFinalRefreshTokenAfterRequestValue.getFinalRequestValue(this, value, type, url, request, this,
                requestName, LogManagerEnum.GGENERAL.getFunctionCode());
        ReportListRoot root;
        try {
            root = JSON.parseObject(value, ReportListRoot.class);
        } catch (Exception e) {
            return;
        }
        if (root != null && root.code == 200 && root.result != null) {
            reports.clear();
            reports.addAll(root.result);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void fail(String errorText, int type, String requestName) {
    }

    @Override
    public void notNetwork() {
    }

    @Override
    public void callbackMainUI(String text) {
    }
}
