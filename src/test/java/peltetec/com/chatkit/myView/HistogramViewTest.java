package peltetec.com.chatkit.myView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import peltetec.com.chatkit.domain.PicHistData;

@RunWith(RobolectricTestRunner.class)
public class HistogramViewTest {

    private static final String BAR = "{\"color\":[\"#FF0000\",\"#00FF00\",\"#0000FF\"],"
            + "\"legend\":{\"align\":\"topRight\",\"textStyle\":{\"fontSize\":12}},"
            + "\"xAxis\":{\"name\":\"月份\",\"data\":[\"1月\",\"2月\",\"3月\"],\"nameTextStyle\":{\"color\":\"#999999\",\"fontSize\":12},"
            + "\"axisLine\":{\"show\":true,\"lineStyle\":{\"width\":1,\"color\":\"#CCCCCC\"}}},"
            + "\"yAxis\":{\"name\":\"件\",\"nameTextStyle\":{\"color\":\"#999999\",\"fontSize\":12}},"
            + "\"series\":[{\"type\":\"bar\",\"name\":\"收文\",\"data\":[\"3\",\"5\",\"2\"]},"
            + "{\"type\":\"bar\",\"name\":\"发文\",\"data\":[\"1\",\"4\",\"6\"]},"
            + "{\"type\":\"pie\",\"name\":\"其他\",\"data\":[]}]}";

    @Test
    public void barSeriesBecomeTheCategoriesAndBarsThatAreDrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistogramView view = new HistogramView(activity);
        PicHistData data = JSON.parseObject(BAR, PicHistData.class);
        assertEquals(3, data.getSuperSeries().size());
        view.initBarChart(data);
        assertEquals(3, view.getSize());
        assertEquals("件", view.getCompany());
        view.layout(0, 0, 720, 480);
        Bitmap bitmap = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }
}
