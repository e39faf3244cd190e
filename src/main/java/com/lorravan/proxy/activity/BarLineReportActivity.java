package com.lorravan.proxy.activity;

import android.os.Bundle;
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
import peltetec.com.chatkit.myView.HistogramView;

/**
 * 柱线图 (com_report_barline): the bar and line report of the app (app_id / app_version_id as the
 * app routing hands them over) for the user, in the chart format of MyView.barline (Root: xData
 * labels, yData series each with belong.name and values), drawn by the chart kit's HistogramView:
 * a group of bars per x label, one bar per series, with the unit on the y axis.
 */
public class BarLineReportActivity extends ServerRequestActivity {

    static final String BARLINE_PATH = "reportcontroller/getBarLineReport";
    private static final String REQUEST = "barLineReport";
    /** The series' colours, in turn. */
    private static final String[] COLORS = {"#297BFB", "#F5A623", "#7ED321", "#D0021B"};

    private HistogramView chart;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_line_report);
        chart = (HistogramView) findViewById(R.id.hv_bar_line_chart);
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
        List<XData> xData = root.Result.xData;
        List<String> labels = xData == null || xData.isEmpty() || xData.get(0).data == null ? new ArrayList<String>() : xData.get(0).data;
        List<String> legends = new ArrayList<>();
        List<List<Float>> series = new ArrayList<>();
        if (root.Result.yData != null) {
            for (YData y : root.Result.yData) {
                List<Float> values = new ArrayList<>();
                for (int i = 0; y.data != null && i < y.data.size(); i++) {
                    try {
                        values.add(Float.parseFloat(y.data.get(i)));
                    } catch (NumberFormatException | NullPointerException e) {
                        values.add(0f);
                    }
                }
                legends.add(y.belong == null ? "" : y.belong.name);
                series.add(values);
            }
        }
        chart.setCompany(root.Result.unit, false);
        chart.setColors(COLORS);
        chart.setData(legends, labels, series);
    }
}
