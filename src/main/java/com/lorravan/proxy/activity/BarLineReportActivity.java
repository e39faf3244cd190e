package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gov.edu.emportal.R;
import com.lorravan.MyView.barline.bean.Root;
import com.lorravan.MyView.barline.bean.XData;
import com.lorravan.MyView.barline.bean.YData;
import com.lorravan.MyView.barline.requestbean.BarRequsetnBean;
import com.lorravan.emportal.entity.OAConText;

import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;

/**
 * 柱线图 (com_report_barline): the bar and line report of the app (app_id / app_version_id as the
 * app routing hands them over) for the user, in the chart format of MyView.barline (Root: xData
 * labels, yData series each with belong.name and values). Each x label is shown with the value
 * of every series, e.g. "北京  目标任务 3434  执行人数 662".
 */
public class BarLineReportActivity extends ServerRequestActivity {

    static final String BARLINE_PATH = "reportcontroller/getBarLineReport";
    private static final String REQUEST = "barLineReport";

    private ListView rows;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_line_report);
        rows = (ListView) findViewById(R.id.lv_bar_line_rows);
        title = (TextView) findViewById(R.id.tv_report_title);
        title.setText(getIntent().getStringExtra("appShortName"));
        BarRequsetnBean request = new BarRequsetnBean();
        request.app_id = getIntent().getStringExtra("app_id");
        request.app_version_id = getIntent().getStringExtra("app_version_id");
        request.user_id = OAConText.getInstance(this).UserID;
        String url = ServerUrlConstant.SERVER_EMPAPI_URL() + BARLINE_PATH;
        post(url, request, REQUEST);
    }

    @Override
    protected void onReply(String value) {
        Root root;
        try {
            root = JSON.parseObject(value, Root.class);
        } catch (Exception e) {
            return;
        }
        if (root == null || root.Result == null) {
            return;
        }
        rows.setAdapter(new ArrayAdapter<>(this, R.layout.pop_simple_list_item, R.id.tv_title,
                rowsOf(root.Result.xData, root.Result.yData)));
    }

    static List<String> rowsOf(List<XData> xData, List<YData> yData) {
        List<String> out = new ArrayList<>();
        if (xData == null || xData.isEmpty() || xData.get(0).data == null) {
            return out;
        }
        List<String> labels = xData.get(0).data;
        for (int i = 0; i < labels.size(); i++) {
            StringBuilder row = new StringBuilder(labels.get(i));
            if (yData != null) {
                for (YData series : yData) {
                    if (series.data != null && i < series.data.size()) {
                        row.append("  ").append(series.belong == null ? "" : series.belong.name).append(' ').append(series.data.get(i));
                    }
                }
            }
            out.add(row.toString());
        }
        return out;
    }
}
