package com.lorravan.proxy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gov.edu.emportal.R;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.doman.ServerReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import peltetec.com.chatkit.domain.HTMRDataTable;
import peltetec.com.chatkit.domain.Table;
import peltetec.com.chatkit.listener.IOnItemClickListener;
import peltetec.com.chatkit.myView.FromLayout;

/**
 * 统计 (com_report_list): the reports of the app for the user, as a table of the chart kit
 * (FromLayout: name and type); a report of type "pie" opens as a pie (PicReportActivity), any other
 * as bars and lines (BarLineReportActivity), with the report's app and version ids.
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
    }

    /** The list reply. */
    public static class ReportListRoot extends ServerReply<List<ReportItem>> {
    }

    private final ArrayList<ReportItem> reports = new ArrayList<>();
    private FromLayout table;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_report);
        table = (FromLayout) findViewById(R.id.fl_report_list);
        table.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<Table> row) {
                for (ReportItem item : reports) {
                    if (item.reportName != null && item.reportName.equals(row.get(0).value)) {
                        startActivity(reportIntent(item));
                        return;
                    }
                }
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
            int width = getResources().getDisplayMetrics().widthPixels / 2;
            HTMRDataTable data = JSON.parseObject("{\"define\":{\"columns\":[{\"field\":\"reportName\",\"title\":\"报表\",\"width\":" + width
                    + "},{\"field\":\"reportType\",\"title\":\"类型\",\"width\":" + width + "}]}}", HTMRDataTable.class);
            data.data = new ArrayList<>();
            for (ReportItem item : reports) {
                data.data.add((JSONObject) JSON.toJSON(item));
            }
            table.initFromLayout(data);
        }
    }
}
