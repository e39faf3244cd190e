package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.doman.ServerReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * 统计 (com_report_list): the reports of the app for the user; a report of type "pie" opens as a
 * pie (PicReportActivity), any other as bars and lines (BarLineReportActivity), with the report's
 * app and version ids.
 */
public class StatisticalReportActivity extends ServerRequestActivity {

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
    public static class ReportListRoot extends ServerReply<List<ReportItem>> {
    }

    private final ArrayList<ReportItem> reports = new ArrayList<>();
    private ArrayAdapter<ReportItem> adapter;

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
        Map<String, Object> request = new HashMap<>();
        request.put("app_id", getIntent().getStringExtra("app_id"));
        request.put("user_id", OAConText.getInstance(this).UserID);
        String url = ServerUrlConstant.SERVER_EMPAPI_URL() + LIST_PATH;
        post(url, request, REQUEST);
    }

    Intent reportIntent(ReportItem item) {
        Intent intent = new Intent(this, "pie".equals(item.reportType) ? PicReportActivity.class : BarLineReportActivity.class);
        intent.putExtra("app_id", item.appId);
        intent.putExtra("app_version_id", item.appVersionId);
        intent.putExtra("appShortName", item.reportName);
        return intent;
    }

    @Override
    protected void onReply(String value) {
        ReportListRoot root;
        try {
            root = JSON.parseObject(value, ReportListRoot.class);
        } catch (Exception e) {
            return;
        }
        if (root != null && root.getCode() == 200 && root.getResult() != null) {
            reports.clear();
            reports.addAll(root.getResult());
            adapter.notifyDataSetChanged();
        }
    }
}
