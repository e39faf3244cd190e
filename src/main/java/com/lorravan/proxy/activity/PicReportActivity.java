package com.lorravan.proxy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.gov.edu.emportal.R;
import com.lorravan.MyView.barline.requestbean.BarRequsetnBean;
import com.lorravan.emportal.entity.OAConText;
import com.lorravan.proxy.adapter.PicReportButtomAdapter;
import com.lorravan.proxy.doman.Datas;
import com.lorravan.proxy.doman.PicDataResult;
import com.lorravan.proxy.doman.ResultPic;
import com.lorravan.utils.FastJsonUtils;

import java.util.ArrayList;

import lorravan.com.componentlibrary.unit.ServerUrlConstant;
import peltetec.com.chatkit.domain.DetectionValue;
import peltetec.com.chatkit.myView.PicChartView;

/**
 * 饼图 (com_report_pie): the pie report of the app (app_id / app_version_id as the app routing
 * hands them over) for the user: the slices (name, value, colour) drawn as a pie with the centre
 * text, and a legend with each slice's share. The server answers in the chart format
 * {Message, Status (1 ok), Result {title, center_title, pieData {data: [{name, value, color}]}}}.
 */
public class PicReportActivity extends ServerRequestActivity {

    static final String PIE_PATH = "reportcontroller/getPieReport";
    private static final String REQUEST = "pieReport";

    private PicChartView chart;
    private ListView legend;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_report);
        chart = (PicChartView) findViewById(R.id.pic_report_chart);
        legend = (ListView) findViewById(R.id.lv_pic_report_legend);
        title = (TextView) findViewById(R.id.tv_report_title);
        title.setText(getIntent().getStringExtra("appShortName"));
        BarRequsetnBean request = new BarRequsetnBean();
        request.app_id = getIntent().getStringExtra("app_id");
        request.app_version_id = getIntent().getStringExtra("app_version_id");
        request.user_id = OAConText.getInstance(this).UserID;
        String url = ServerUrlConstant.SERVER_EMPAPI_URL() + PIE_PATH;
        post(url, request, REQUEST);
    }

    @Override
    protected void onReply(String value) {
        ResultPic resultPic = FastJsonUtils.getPerson(value, ResultPic.class);
        if (resultPic == null || resultPic.Result == null) {
            return;
        }
        show(resultPic.Result);
    }

    void show(PicDataResult result) {
        ArrayList<DetectionValue> values = new ArrayList<>();
        double total = 0;
        if (result.getPieData() != null && result.getPieData().data != null) {
            for (Datas data : result.getPieData().data) {
                double value = TextUtils.isEmpty(data.value) ? 0 : Double.parseDouble(data.value);
                total += value;
                values.add(new DetectionValue(TextUtils.isEmpty(data.color) ? "#297BFB" : data.color, value, data.name, "0"));
            }
        }
        if (!TextUtils.isEmpty(result.getTitle().text)) {
            title.setText(result.getTitle().text);
        }
        chart.initPicChart(new ArrayList<>(values));
        if (!TextUtils.isEmpty(result.getCenter_title().text)) {
            chart.centerTitle(result.getCenter_title().text, result.getCenter_title().fontSize > 0 ? result.getCenter_title().fontSize : 14,
                    TextUtils.isEmpty(result.getCenter_title().color) ? "#333333" : result.getCenter_title().color, true);
        }
        legend.setAdapter(new PicReportButtomAdapter(this, values, total));
    }
}
