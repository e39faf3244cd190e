package peltetec.com.chatkit.domain;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of a pie or bar chart as the report service sends it (read with fastjson): title, axes,
 * legend, series colours and the series. Each series is typed by its "type": "pie" gives a
 * PicSeries, "bar" a HistogramPicSeries, any other a plain SuperSeries.
 */
public class PicHistData {
    public PicTitle title;
    public XAxis xAxis;
    public YAxis yAxis;
    public Legend legend;
    public ArrayList<String> color;
    public JSONArray series;

    public List<SuperSeries> getSuperSeries() {
        if (series == null) {
            return null;
        }
        List<SuperSeries> list = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            JSONObject item = series.getJSONObject(i);
            String type = item.getString("type");
            if ("pie".equals(type)) {
                list.add(item.toJavaObject(PicSeries.class));
            } else if ("bar".equals(type)) {
                list.add(item.toJavaObject(HistogramPicSeries.class));
            } else {
                list.add(item.toJavaObject(SuperSeries.class));
            }
        }
        return list;
    }

    public List<String> getColor() {
        return color;
    }
}
