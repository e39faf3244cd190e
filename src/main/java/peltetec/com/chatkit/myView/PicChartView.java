/*
 * Builds a pie chart with a legend. The constructors read the FanView attributes and attach the
 * inflated title and chart layouts in an arrangement chosen by legend alignment. initPicChart
 * turns series data into DetectionValue entries and binds them. Binding pushes the stored options
 * into CircleChartView, passes it the values and fills the legend as either button rows or text
 * rows. onTotal, part of the callback interface this view registers with the chart, sets the
 * center text and the total used for legend percentages. Options set through setFull,
 * setClockWise, setWaterMark or setShowText reach the chart only on the next bind.
 */
package peltetec.com.chatkit.myView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltetec.com.chatkit.R;
import peltetec.com.chatkit.domain.DetectionValue;
import peltetec.com.chatkit.domain.PicDatas;
import peltetec.com.chatkit.domain.PicHistData;
import peltetec.com.chatkit.domain.PicSeries;
import peltetec.com.chatkit.domain.SuperSeries;
import peltetec.com.chatkit.listener.CallBackDetectionOnClick;
import peltetec.com.chatkit.listener.LeftDetecotionOnclick;
import peltetec.com.chatkit.util.DisplayUtil;

public class PicChartView extends LinearLayout implements CallBackDetectionOnClick {
    private LeftDetecotionOnclick leftclick;
    /**
     * Holds the last list given to bindValues, which may have been reversed in place.
     */
    private List<DetectionValue> values;
    private View titleView;
    private View chartView;
    /**
     * Assigned in bindValues, so it is null until the first bind.
     */
    private CircleChartView circleChartView;
    private LinearLayout nameValueLayout;
    /**
     * Defaults to 2 when the attribute is absent.
     */
    private int legendAlign;
    /**
     * Assigned only in bindValues, so centerTitle and onTotal need a bind to have run first.
     */
    private TextView centerText;
    private Context context;
    private LayoutInflater inflater;
    private int titleHintTextColor;// 自定义图例文字颜色
    private int titleHintTextSize;   //自定义图例字体大小
    /**
     * Defaults to false, so bindValues sets percent to 0 unless setFull(true) was called first.
     */
    private boolean full;//是否完整
    private boolean waterMark;//水印
    /**
     * When false, bindValues reverses the caller's list in place.
     */
    private boolean clockWise = true;//顺时针
    private int circleCenterColor;//原点背景色
    private int circleCenterTextColor;//中间文字颜色
    private float percent;//默认是3.7
    private int circleCenterTextSize;//中间字体大小
    private double total;//总数
    private boolean showText = true;

    public PicChartView(Context context) {
        super(context);
        this.context = context;
        this.initAttributes(context, null);
    }

    /**
     * This constructor and the one-argument one read the FanView attributes and inflate the title
     * and chart layouts that bindValues looks up.
     */
    public PicChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initAttributes(context, attrs);
    }

    /**
     * Unlike the other two constructors, this one neither stores context nor calls initAttributes,
     * so no layouts are inflated or attached.
     */
    public PicChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * @param listener 设置扇形左边的点击监听
     */
    public void setLeftDetecotionOnclick(LeftDetecotionOnclick listener) {
        this.leftclick = listener;
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        // When attrs is null, each get call below returns the fallback value passed to it.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FanView);
        this.legendAlign = mTypedArray.getInt(R.styleable.FanView_legend_align, 2);
        this.percent = mTypedArray.getFloat(R.styleable.FanView_circle_center_scale_size, 3.7f);
        this.circleCenterColor = mTypedArray.getColor(R.styleable.FanView_circle_center_color, context.getResources().getColor(R.color.railway_back));
        this.circleCenterTextColor = mTypedArray.getColor(R.styleable.FanView_circle_center_text_color, context.getResources().getColor(R.color.railway_back));
        // getDimensionPixelOffset truncates to whole pixels, and the fallback of 20 is already in
        // pixels.
        this.circleCenterTextSize = mTypedArray.getDimensionPixelOffset(R.styleable.FanView_circle_center_text_size, 20);
        // A color of 0 means there is no custom legend color, so legend rows use each value's own
        // color.
        this.titleHintTextColor = mTypedArray.getColor(R.styleable.FanView_title_hint_text_color, 0);
        // A size of 0 means the legend text keeps its default size.
        this.titleHintTextSize = mTypedArray.getDimensionPixelSize(R.styleable.FanView_title_hint_text_size, 0);
        // The array is recycled once every attribute has been read and must not be used after this
        // point.
        mTypedArray.recycle();
        this.inflater = LayoutInflater.from(context);
        // Both layouts are inflated without a parent, and their layout params come from the
        // addView calls below.
        titleView = inflater.inflate(R.layout.ht_fan_title_local, null);
        chartView = inflater.inflate(R.layout.ht_fan_chart_view, null);
        // Case 2 (the default) attaches only the chart, and titleView stays detached.
        // setLegendAlign later changes only the legend style chosen in fillLegend, not this
        // attachment.
        // Case 0 puts the legend left and case 1 puts it right, with the chart taking the
        // remaining width (width 0, weight 1). Case 3 stacks the chart above the legend.
        switch (this.legendAlign) {
            case 0:
                this.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                this.addView(chartView, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                break;
            case 1:
                this.addView(chartView, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                this.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 2:
                this.addView(chartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                break;
            case 3:
                this.setOrientation(LinearLayout.VERTICAL);
                this.addView(chartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                break;
            default:
                this.addView(chartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                break;
        }

    }

    /**
     * @param picHistData 图表数据
     */
    public void initPicChart(PicHistData picHistData) {
        // The last series whose type is "pie" wins. With no such series, nothing is bound.
        PicSeries pieSeries = null;
        if (picHistData.getSuperSeries() != null) {
            for (SuperSeries seties : picHistData.getSuperSeries()) {
                pieSeries = seties.type.equals("pie") ? (PicSeries) seties : pieSeries;
            }
        }
        if (pieSeries == null) {
            return;
        }
        List<String> colors = new ArrayList<>();
        // Colors are matched to slices by index, so the color list needs at least as many entries
        // as the pie data.
        colors = picHistData.getColor();
        List<DetectionValue> data = new ArrayList<>();
        for (int i = 0; i < pieSeries.data.size(); i++) {
            PicDatas pieData = pieSeries.data.get(i);
            // Each value string is parsed with Double.parseDouble, which throws
            // NumberFormatException on non-numeric text. Every entry gets "0" as its last
            // argument.
            DetectionValue value = new DetectionValue(colors.get(i), Double.parseDouble(pieData.value), pieData.name, "0");
            data.add(value);
        }
        bindValues(data);
    }

    /**
     * Binds a ready-made list directly. If clockWise is false, the caller's own list is reversed.
     */
    public void initPicChart(List<DetectionValue> detectionValues) {
        bindValues(detectionValues);
    }


    /**
     * @param backColor 设置扇形图中间实心圆的背景颜色
     */
    public void setSmillCircleBackColor(String backColor) {
        // The color is only stored here and reaches the chart at the next bindValues call.
        // Color.parseColor throws IllegalArgumentException on an unknown color string.
        this.circleCenterColor = Color.parseColor(backColor);
    }

    /**
     * @param title     中间文字
     * @param textSize  字体大小
     * @param textColor 字体颜色
     * @param isvisible 是否显示
     */
    public void centerTitle(String title, int textSize, String textColor, boolean isvisible) {
        // Needs bindValues to have run first, because centerText is assigned there.
        centerText.setText(title);
        // The unit follows the static DisplayUtil.sp flag, which setSP changes for all users of
        // DisplayUtil.
        centerText.setTextSize(DisplayUtil.sp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP, textSize);
        centerText.setTextColor(Color.parseColor(textColor));
        centerText.setVisibility(isvisible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param values 数据列表
     */
    private void bindValues(List<DetectionValue> values) {
        // The reversal changes the list that was passed in, so binding the same list twice puts it
        // back in its original order.
        if (!clockWise) {
            Collections.reverse(values);
        }
        // Without full the center scale becomes 0, and a later setFull(true) does not bring back
        // the earlier percent.
        if (!full) {
            percent = 0.0f;
        }
        this.values = values;
        // The child views are looked up on every bind, inside the layouts inflated in
        // initAttributes.
        circleChartView = (CircleChartView) this.chartView
                .findViewById(R.id.circle_view);
        centerText = (TextView) chartView.findViewById(R.id.tv_number);
        nameValueLayout = (LinearLayout) titleView
                .findViewById(R.id.layout_name_value);
        // Every option is pushed before start and setNumbers, so a setting changed later needs
        // another bind to take effect.
        circleChartView.setCircleCenterColor(circleCenterColor);
        circleChartView.setCircleCenterScale(percent);
        circleChartView.setcircleCenterTextSize(circleCenterTextSize);
        circleChartView.setCircleCenterTextColor(circleCenterTextColor);
        circleChartView.setWaterMark(waterMark);
        circleChartView.setShowText(showText);
        // Registers this view, whose onClick and onTotal implement the callback interface.
        circleChartView.setCallBackDetectionOnClick(this);
        circleChartView.start();
        circleChartView.setNumbers(values);
        circleChartView.setOntouch("");
        // 图例
        fillLegend(values, nameValueLayout);

    }

    /**
     * @param arg 是否画完整扇形
     */
    public void setFull(boolean arg) {
        this.full = arg;
    }


    /**
     * @param arg 是否顺时针
     */
    public void setClockWise(boolean arg) {
        this.clockWise = arg;
    }


    /**
     * @param arg 设置水印
     */
    public void setWaterMark(boolean arg) {
        this.waterMark = arg;
    }

    /**
     * @param arg 设置缩放大小
     */
    public void setPercent(float arg) {
        // Has an effect only when full is true, because bindValues otherwise overwrites percent
        // with 0.
        this.percent = arg;
    }

    private void fillLegend(List<DetectionValue> values, LinearLayout linearLayout) {

        // Only alignment 3 gets the button legend with value and percentage. Every other alignment
        // gets a color swatch and a name.
        if (legendAlign == 3) {
            fillButtonLegend(values, linearLayout);
        } else {
            fillTextLegend(values, linearLayout);

        }
    }

    private void fillButtonLegend(List<DetectionValue> values, LinearLayout linearLayout) {
        // Clearing first keeps a rebind from stacking duplicate legend rows.
        linearLayout.removeAllViews();
        for (DetectionValue value : values) {
            View valueView = inflater.inflate(R.layout.ht_fan_zsjk_value_buttom, null);
            // Each row is tagged with the value's code as a string, and its clicks go to the
            // listener set through setLeftDetecotionOnclick.
            valueView.setTag(value.code + "");
            TextView valueText = (TextView) valueView.findViewById(R.id.tv_tanshang_value); //图例说明-数据值
            TextView nameText = (TextView) valueView.findViewById(R.id.tv_tanshang_name);   //图例说明-名称
            TextView percentText = (TextView) valueView.findViewById(R.id.tv_bili);   //图例说明-数值/总值的百分比
            nameText.setText(value.name);
            valueText.setText(value.value+"");
            // The pattern prints at least one integer digit and exactly three decimals.
            DecimalFormat df = new DecimalFormat("#####0.000");
            // total arrives through onTotal. For example, value 25 with total 100 prints "25.000%".
            // Until onTotal has run, total is 0 and the division yields Infinity or NaN.
            percentText.setText(df.format(value.value / total * 100) + "%");
            if (titleHintTextSize != 0) {
                // The one-argument setTextSize treats the custom size as sp, whatever
                // DisplayUtil.sp says.
                valueText.setTextSize(titleHintTextSize);
            } else {
                valueText.setTextSize(DisplayUtil.sp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            nameText.setTextSize(DisplayUtil.sp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP, 14);
            percentText.setTextSize(DisplayUtil.sp ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP, 14);
            // When no custom color is set, each value's color string is parsed again for each of
            // the three texts.
            percentText.setTextColor(titleHintTextColor == 0 ? Color.parseColor(value.color) : titleHintTextColor);
            valueText.setTextColor(titleHintTextColor == 0 ? Color.parseColor(value.color) : titleHintTextColor);
            nameText.setTextColor(titleHintTextColor == 0 ? Color.parseColor(value.color) : titleHintTextColor);
            valueView.setOnClickListener(leftclick);
            linearLayout.addView(valueView);
        }
    }

    private void fillTextLegend(List<DetectionValue> values, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        for (DetectionValue value : values) {
            View valueView = inflater.inflate(R.layout.ht_fan_zsjk_value, null);
            valueView.setTag(value.code + "");
            TextView textView = (TextView) valueView.findViewById(R.id.tv_tanshang_value);
            ((TextView) valueView.findViewById(R.id.tv_tanshang_color))
                    .setBackgroundColor(Color.parseColor(value.color));
            textView.setText(value.name);
            // Unlike the button legend, the name keeps the layout's own size when no custom size
            // is set.
            if (titleHintTextSize != 0) {
                textView.setTextSize(titleHintTextSize);
            }
            textView.setTextColor(titleHintTextColor == 0 ? Color.parseColor(value.color) : titleHintTextColor);
            valueView.setOnClickListener(leftclick);
            linearLayout.addView(valueView);
        }
    }

    @Override
    public void onClick(boolean isSelected, DetectionValue value) {

    }


    /**
     * @param arg 设置图例布局
     */
    public void setLegendAlign(int arg) {
        this.legendAlign = arg;
    }


    public void setSP(boolean arg) {

        // The flag is static, so the unit choice applies to every view that reads DisplayUtil.sp,
        // not just this chart.
        DisplayUtil.sp = arg;
    }


    @Override
    public void onTotal(double total) {
        // The center text shows the total truncated toward zero. For example, 12.9 shows "12".
        centerText.setText((int) total + "");
        this.total = total;
    }

    /**
     * @return 获取总值
     */
    public double getTotal() {
        return total;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
    }
}
