/*
 * Draws a scrollable grouped bar chart: categories along the x axis, one coloured bar per series
 * inside each category, a wrapped legend on top and a y axis whose range is rounded so that zero
 * falls on a tick. initBarChart or setData load the data. updateScale then picks the bar spacing
 * and the scroll range, and computeRange derives the axis range from only the categories currently
 * visible. scroll() moves the canvas with scrollTo, so fixed parts such as axes and legend add
 * scrollOffset to stay put on screen. onSizeChanged must run before drawing, because it sets
 * plotRect and barsPerPage.
 */
package peltetec.com.chatkit.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import peltetec.com.chatkit.domain.HistogramPicSeries;
import peltetec.com.chatkit.domain.PicHistData;
import peltetec.com.chatkit.domain.SuperSeries;

public class HistogramView extends View {
    /**
     * Axis range after computeRange has rounded it; tick i shows maxValue - i * (maxValue -
     * minValue) / tickCount.
     */
    private float minValue;// 最小值
    private float maxValue = 0.0F;// 最大值
    /**
     * Total vertical slots in plotRect. The first tickCount slots hold the ticks; the rest leave
     * room for the slanted category labels below the zero line.
     */
    public float yScale = 5.0F;// y轴划分的份数（包含类别文字占用的空间）


    private String unitLabel;// y轴单位

    private String occupyingText; // 占位文本
    private Paint paint;
    protected float viewWidth;
    protected float viewHeight;

    private List<String> categories = new ArrayList<>();// 类别
    private float textGap;// 文字隔开
    private float paddingBottom = 0.0F;

    private float paddingLeft;
    private float paddingTop;
    private float paddingRight = 0.0F;
    private RectF plotRect = new RectF();
    private int axisLineColor = 0xFF999999; // 轴线颜色
    /**
     * Index, counted from the top, of the tick that carries the zero line. For example, 5 means
     * every value is non-negative and the zero line is at the bottom.
     */
    private int zeroTickIndex = 5; // 从上往下第几个刻度线上为0
    private float legendHeight;

    /**
     * One inner list per series, and each inner list has one value per category. Float.MAX_VALUE
     * marks a missing value, which is neither drawn nor counted in the range.
     */
    private List<List<Float>> seriesValues = new ArrayList<>(); // 数据类型 列表中的每个列表表示一类数据 即一簇

    private String[] colors; // 数值的颜色

    /**
     * Divisor for tick and bar labels. It stays 1 unless companyIsInteger picks a magnitude.
     */
    private int unitScale = 1;
    public float tickCount = 5.0F;// y轴刻度数量

    int maxLabelLength = 0; //类别的最大长度

    /**
     * Category groups that fit in one screen width. When there are more categories than this, the
     * chart scrolls.
     */
    private int barsPerPage = 5; // 横向展示最多的条形图数目

    private String xAxisName = ""; // x轴名称
    private String yAxisName = ""; // y轴名称
    private int xAxisNameColor = 0xFF999999; // x轴名称颜色
    private int yAxisNameColor = 0xFF999999;// y轴名称颜色
    private boolean companyIsInteger = false; // 单位是否按百、万、百万、亿缩放
    private String company = "";
    private boolean integerAxis = false; // 表示y轴是否是整数 默认不是
    private List<String> legendNames = new ArrayList<>(); // 图例名称
    /**
     * One entry per legend name. Each entry keeps its row centre y in height and its left x in
     * width, both set by layoutLegend.
     */
    private List<ChartSize> legendItems = new ArrayList<>();
    /**
     * Horizontal scroll in pixels, passed to scrollTo. It ranges from 0 to scrollRange, and
     * scrollRange is 0 when everything fits.
     */
    int scrollOffset = 0;

    int scrollRange = 0;



    /**
     * Width of one bar. Each category group takes (series count + 1) of these widths, with the
     * extra one left as a gap.
     */
    private float barGap = 0.0F;

    public float categoryTextSize = 12.0F; // x轴类别字体大小
    public float yTextSize = 12.0F; // y轴字体大小
    public float legendTextSize = 14.0F;// 图例字体大小
    public float barValueTextSize = 12.0F; // 数值字体大小
    private float axisNameTextSize = 10.0F;
    private String legendAlign = "topRight";


    /**
     * Touch-down position, used to decide whether a later move is mainly horizontal.
     */
    private float downX = 0.0F;
    private float downY = 0.0F;
    public HistogramView(Context context) {
        super(context);
        initView();
    }



    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // The view has no content of its own, so drawing must be switched on for onDraw to be
        // called.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paddingBottom = dpToPxOffset(25);
        paddingLeft = dpToPxOffset(45);
        paddingRight = dpToPxOffset(10);
        paddingTop = dpToPxOffset(10);
        textGap = dpToPxOffset(6);
        legendHeight = 0;

        gestureDetector = new GestureDetector(getContext(), new HistogramGestureListener(this));
        path = new Path();
    }

    /**
     * Copies names, colours and font sizes from the chart description, turns every series of type
     * "bar" into floats and passes them to setData. The y-axis name becomes the unit label,
     * without magnitude scaling. Float.parseFloat throws on a value that is not numeric, and
     * Color.parseColor throws on a colour it cannot parse.
     */
    public void initBarChart(PicHistData barChart) {
        xAxisName=barChart.xAxis.name;// x轴名称
        yAxisName=barChart.yAxis.name;//y轴名称
        setCompany(yAxisName, false);//设置单位及是否是整数
        axisLineColor=Color.parseColor(barChart.xAxis.axisLine.lineStyle.color);
        xAxisNameColor = Color.parseColor(barChart.xAxis.nameTextStyle.getColor());
        yAxisNameColor = Color.parseColor(barChart.yAxis.nameTextStyle.getColor());
        legendAlign=barChart.legend.align;


        // 获取横坐标
        List<String> categories=new ArrayList<>();


        for(int i=0;i<barChart.xAxis.data.size();i++){
            categories.add(barChart.xAxis.data.get(i));
        }


        // 获取图例名字
        List<String> legendNames = new ArrayList<>();

        List<List<Float>> seriesData = new ArrayList<>();




        if(barChart.getSuperSeries()!=null){
            for(SuperSeries series:barChart.getSuperSeries()){
                if(series.type.equals("bar")){
                    // Only a series whose type is "bar" reaches this cast, so those series must be
                    // HistogramPicSeries instances.
                    HistogramPicSeries picSeries = (HistogramPicSeries) series;
                    legendNames.add(picSeries.name);

                    List<Float> barValues = new ArrayList<>();
                    for(int i=0;i<picSeries.data.size();i++){
                        barValues.add(Float.parseFloat(picSeries.data.get(i)));
                    }


                    seriesData.add(barValues); // 每个系列的数据加入seriesData，作为setData的参数统一设置数值
                }
            }
        }

        setData(legendNames,categories,seriesData);
        List<String> tempcolor = new ArrayList<>();
        // Keeps at most one colour per legend entry. If fewer colours are given, the series reuse
        // them through the modulo in drawBars and drawLegend.
        for(int i=0;i<barChart.color.size();i++){
            if(i<legendNames.size()){
                tempcolor.add(barChart.color.get(i));
            }

        }
        setColors(tempcolor.toArray(new String[tempcolor.size()]));


        // Font sizes are set after setData, so yScale is recomputed here from the new category
        // text size.
        setTextSize(barChart.xAxis.nameTextStyle.getFontSize(),barChart.yAxis.nameTextStyle.getFontSize(),barChart.legend.textStyle.getFontSize(),12);


    }

    /**********************************************************
     * 触屏滚动
     ***********************************************************/
    private GestureDetector gestureDetector;
    private Path path;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With nothing to scroll, the parent may intercept and the view handles touches normally.
        if (scrollRange == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return super.dispatchTouchEvent(ev);
        } else {
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A mainly horizontal move keeps the parent from intercepting, so this view
                    // can scroll. A mainly vertical move hands the gesture back to the parent and
                    // returns before the gesture detector sees the event.
                    if (Math.abs(x - downX) > Math.abs(y - downY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            gestureDetector.onTouchEvent(ev);
            return true;
        }
    }

    /*****************************************************************************
     * 绘图
     ******************************************************************************/

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h;
        viewWidth = w;
        // plotRect uses the legendHeight from the previous layout. computeRange rebuilds plotRect
        // with the current legendHeight only when the value range changes.
        plotRect = new RectF(paddingLeft, paddingTop + legendHeight, viewWidth - paddingRight, viewHeight - paddingBottom);
        // Allows about 60dp per category group. For example, a plot 600px wide at density 2 gives
        // 600 / 120.5 = 4 groups per page.
        barsPerPage = (int) (plotRect.width() / dpToPxOffset(60));

        layoutLegend();
        updateScale();
    }

    public int getSize() {
        return categories == null ? 0 : categories.size();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(dpToPxOffset(1));

        // A placeholder text replaces the bars and the legend, but the axes are still drawn over
        // it.
        if (occupyingText != null) {
            drawText(occupyingText, viewWidth / 2f, viewHeight / 2f + dpToPxOffset(30), canvas, Paint.Align.CENTER, 20, axisLineColor);
        } else {
            drawBars(canvas);
            drawLegend(canvas);
        }
        drawAxes(canvas);
    }

    private void drawAxes(Canvas canvas) {
        // yTGap is the height of one slot. Ticks use only the first tickCount of the yScale slots.
        float yTGap = plotRect.height() / yScale;
        float xyAxisLength = (maxValue - minValue) / tickCount;
        // The canvas is scrolled by scrollOffset, so adding it keeps the y axis fixed on screen.
        float x=plotRect.left + scrollOffset;
        float maxX=plotRect.right + scrollOffset;
        if (unitLabel != null) {
            drawText(unitLabel, x+dpToPxOffset(2), plotRect.top-dpToPxOffset(2), canvas, Paint.Align.LEFT, axisNameTextSize, yAxisNameColor);
        }
        // Worked example: maxValue 50, minValue 0, tickCount 5 gives a step of 10. Ticks 0 to 4
        // show 50, 40, 30, 20 and 10, and tick 5, the zero tick, shows "0" together with the
        // x-axis line.
        for (int i = 0; i <= tickCount; i++) {
            if (zeroTickIndex == i) {
                drawText("0", x - dpToPxOffset(5), plotRect.top + i * yTGap+dpToPxOffset(2), canvas, Paint.Align.RIGHT, yTextSize, yAxisNameColor);
                paint.setColor(axisLineColor);
                canvas.drawLine(x,plotRect.top+i*yTGap,maxX,plotRect.top+i*yTGap, paint);  //轴线

                Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tempPaint.setTextSize(dpToPx(axisNameTextSize));
                tempPaint.setColor(xAxisNameColor);
                tempPaint.setTextAlign(Paint.Align.LEFT);
                // Estimates the name's width as the text size times its character count, then
                // right-aligns the name under the end of the zero line.
                float textwidth = tempPaint.getTextSize()*xAxisName.length();
                canvas.drawText(xAxisName,maxX-textwidth,plotRect.top+i*yTGap+dpToPxOffset(4)+tempPaint.getTextSize(),tempPaint);
                canvas.drawCircle(x,plotRect.top,dpToPxOffset(2), paint);

                canvas.drawCircle(x,plotRect.top+i*yTGap,dpToPxOffset(2), paint);
                canvas.drawCircle(maxX,plotRect.top+i*yTGap,dpToPxOffset(2), paint);

            } else {
                String val = getTwoStepAndInt((maxValue - i * xyAxisLength) / unitScale);
                drawText(val + "", x - dpToPxOffset(5), plotRect.top + i * yTGap + dpToPxOffset(2), canvas, Paint.Align.RIGHT, yTextSize, yAxisNameColor);
            }
            // On the last tick it draws the vertical y axis from the top down to that tick.
            if (i == tickCount) {
                canvas.drawLine(x,plotRect.top, x,plotRect.top+i*yTGap, paint);
                canvas.drawCircle(x,plotRect.top+i*yTGap,dpToPxOffset(2), paint);
            }
        }
    }


    /**
     * Prints whole numbers without decimals and other numbers rounded to two places. For example,
     * 3.0 gives "3" and 2.345 gives 235 / 100.0 = "2.35". If formatting throws, it falls back to
     * the plain float text of the rounded value.
     */
    public static String getTwoStepAndInt(double f){
        String r = "";
        try {
            if(f == (int)f){
                r = (int)f + "";
            } else {
                DecimalFormat df = new DecimalFormat("###########0.00");
                double rounded = Math.round(f*100)/100.0;
                r = df.format(rounded);
            }
        } catch (Exception e) {
            r = (Math.round(f*100))/100.0f + "";
        }
        return r;
    }


    private void drawBars(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // Pixel y of the zero line. Positive bars grow up from it and negative bars grow down from
        // it.
        float zeroValue = plotRect.top + plotRect.height() * (zeroTickIndex) / yScale;
        float paintSize = 0;

        for (int z = 0; z < categories.size(); z++) {
            for (int j = 0; j < seriesValues.size(); j++) {
                List<Float> series = seriesValues.get(j);
                // Bar j of category z spans slots z*(n+1)+1+j to z*(n+1)+2+j, where n is the
                // series count. With n=2 and barGap 20, category 1 has bars at 80 to 100 and 100
                // to 120 from plotRect.left, then a gap slot before the next group.
                float l = plotRect.left + barGap * z * (seriesValues.size() + 1) + barGap + barGap * j;
                float r = plotRect.left + barGap * z * (seriesValues.size() + 1) + barGap * 2 + barGap * j;

                paintSize = r - l;
                // Skips bars that lie entirely left of the visible area. The visible area starts
                // at scrollOffset + plotRect.left in canvas coordinates.
                if (r <= scrollOffset + plotRect.left) {
                    continue;
                }
                Float v = series.get(z);
                if (v == Float.MAX_VALUE) {
                    continue;
                }
                float h = valueToY(v);
                paint.setColor(Color.parseColor(colors[j % colors.length]));
                // A bar cut off by the left or right edge is clamped to the visible area and gets
                // no value label. Other bars show their scaled value above a positive bar or below
                // a negative bar.
                if (l < scrollOffset + plotRect.left)
                    l = scrollOffset + plotRect.left;
                else if (r > scrollOffset + plotRect.right)
                    r = scrollOffset + plotRect.right;
                else if (h < zeroValue) {
                    drawText(getTwoStepAndInt(series.get(z) / unitScale), (l + r) / 2, h - dpToPxOffset(2), canvas, Paint.Align.CENTER, barValueTextSize, Color.parseColor(colors[j % colors.length]));
                } else {
                    drawText(getTwoStepAndInt(series.get(z) / unitScale), (l + r) / 2, h + dpToPxOffset(10), canvas, Paint.Align.CENTER, barValueTextSize, Color.parseColor(colors[j % colors.length]));
                }

                if (h < zeroValue) {
                    canvas.drawRect(l, h, r, zeroValue, paint);
                } else {
                    canvas.drawRect(l, zeroValue, r, h, paint);
                }


            }
            // A category label is drawn only when its group starts inside the visible area.
            if (plotRect.left + barGap * z * (seriesValues.size() + 1) + barGap > scrollOffset + plotRect.left) {//类别
                float angle = 30; // 角度
                float sin = (float)Math.sin((angle * Math.PI) / 180);
                TextPaint textPaint = new TextPaint();
                textPaint.setAntiAlias(true);
                textPaint.setColor(xAxisNameColor);
                textPaint.setTextSize(dpToPxOffset(categoryTextSize));
                float textWidth = textPaint.measureText("\u597d"); // 以一个汉字为标准的长度
                float textSize = textWidth;
                // The label's anchor x is computed from paintSize, which is the width of the last
                // bar computed, so it equals barGap. It is moved left by half a character's
                // slanted width.
                float x = plotRect.left + paintSize * (legendNames.size() + 1) * z +  paintSize * 2 - sin*textSize/2; // x轴上的点的位置
                float middle = (float) (1000 * Math.tan((angle * Math.PI) / 180));
                float y = zeroValue;
                path.reset();
                path.moveTo(x,y);
                path.lineTo(x + middle,y+1000);
                canvas.drawTextOnPath(categories.get(z),path,1.5f * textGap, 2*textGap,textPaint);
            }
        }
    }


    private void drawLegend(Canvas canvas) {
        if (legendNames != null) {


            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < legendNames.size(); i++) {
                ChartSize item = legendItems.get(i);
                float top = item.height();
                // Legend positions come from layoutLegend. Adding scrollOffset pins the legend to
                // the screen.
                float left = item.width() + scrollOffset;
                // "topleft" and "topcenter" move the items left by a fixed share of the plot
                // width. Any other value, "topright" included, keeps the right-aligned layout.
                if(legendAlign.toLowerCase().equals("topleft")){
                    left = item.width() + scrollOffset-plotRect.width()/1.5f;// topleft 对齐 向左偏移
                }else if(legendAlign.toLowerCase().equals("topright")){
                    left = item.width() + scrollOffset;
                }else if(legendAlign.toLowerCase().equals("topcenter")){
                    left = item.width() + scrollOffset-plotRect.width()/3.5f;//topcenter 对齐 向左偏移

                }
                paint.setColor(Color.parseColor(colors[i % colors.length]));
                canvas.drawRect(left, top - dpToPxOffset(5), left + dpToPxOffset(10), top + dpToPxOffset(5), paint);

                left += dpToPxOffset(12); // 变换左侧文字位置
                drawText(legendNames.get(i), left, top + dpToPxOffset(4), canvas, Paint.Align.LEFT, legendTextSize, Color.parseColor(colors[i % colors.length]));
            }
        }
    }

    /**
     * 设置占位文本。
     *
     * @param occupyingText 占位文本。
     */
    public void setOccupyingText(String occupyingText) {
        // A non-null value makes onDraw show this text instead of the chart. Either setData clears
        // it again.
        this.occupyingText = occupyingText;
        invalidate();
    }

    /**
     * Variable-argument form: each List<Float> is one series, and each series must have at least
     * as many values as there are categories. The category strings are copied, but the legend list
     * is kept by reference.
     */
    public void setData(List<String> l, List<String> c, List<Float>... s) {
        occupyingText = null;
        categories.clear();
        seriesValues = new ArrayList<>();
        categories.addAll(c);
        maxLabelLength = 0;
        for (int i = 0; i < c.size(); i++) {
            // maxLabelLength is reset first, so it holds the longest label of this call.
            if (c.get(i).length() > maxLabelLength) {
                maxLabelLength = c.get(i).length();
            }
        }

        // Adds space below the ticks in proportion to the longest label. For example, a
        // 6-character label at size 12 gives 5 + 6 * 0.1 * 1.5 = 5.9 slots, so the ticks use 5/5.9
        // of the height.
        yScale = tickCount + maxLabelLength * 0.1f * (categoryTextSize / 8f); //修改坐标Y轴上的刻度范围
        legendNames = l;
        Collections.addAll(seriesValues, s);

        // Order matters here. The legend layout sets legendHeight, updateScale uses the new series
        // to set barGap and the range, and scroll applies the offset that updateScale chose.
        layoutLegend();
        updateScale();
        scroll();
        invalidate();
    }

    /**
     * 实现直接传 一个类别中多簇数据的初始化函数
     * @param legendNames
     * @param categories
     * @param picseries
     */
    public void setData(List<String> legendNames, List<String> categories, List<List<Float>> picseries){
        occupyingText = null;
        this.categories.clear();
        seriesValues = new ArrayList<>();
        this.categories.addAll(categories);
        // 用于计算缩放的大小
        maxLabelLength = 0;
        for (int i = 0; i < categories.size(); i++) {
            // maxLabelLength holds the longest label of this call.
            if (categories.get(i).length() > maxLabelLength) {
                maxLabelLength = categories.get(i).length();//修改最大长度
            }
        }

        yScale = tickCount + maxLabelLength * 0.1f * (categoryTextSize / 8f); //修改坐标Y轴上的刻度范围
        this.legendNames = legendNames;
        // Keeps the caller's list itself, so later changes to that list show up in the next draw.
        this.seriesValues = picseries; // 多簇数据

        layoutLegend();
        updateScale();
        scroll();
        invalidate();
    }


    /**
     * 以下是用于 动态修改视图的参数
     *
     * @param categoryTextSize
     * @param yTextSize
     * @param legendTextSize
     * @param barValueTextSize
     */
    public void setTextSize(float categoryTextSize, float yTextSize, float legendTextSize, float barValueTextSize) {
        this.categoryTextSize = categoryTextSize;
        this.yTextSize = yTextSize;
        this.legendTextSize = legendTextSize;
        this.barValueTextSize = barValueTextSize;
        // Uses 7.5 rather than setData's 8 as the divisor, so 6 characters at size 12 give 5.96
        // slots. It only redraws and does not lay out again.
        yScale = tickCount + maxLabelLength * 0.1f * (categoryTextSize / 7.5f); //修改坐标Y轴上的刻度范围
        invalidate();
    }

    /**
     * Places the legend items left to right and wraps to a new 20dp row when the remaining width
     * is smaller than an item. Each finished row is then shifted right by its leftover space,
     * which right-aligns every row.
     */
    private void layoutLegend() {
        if (legendNames != null) {
            legendItems.clear();
            paint.setTextSize(dpToPx(20));
            float left = paddingLeft, top = dpToPxOffset(15), width;
            int lineCount = 1;
            for (int i = 0; i < legendNames.size(); i++) {
                // Each item's width is its text measured at 20dp plus 20dp for the swatch and the
                // spacing.
                width = paint.measureText(legendNames.get(i)) + dpToPxOffset(20);
                if (plotRect.right - left < width) {
                    lineCount++;
                    // Shifts the items of the row just finished, walking back until it meets an
                    // item on an earlier row. For example, with right 700, start 90 and widths
                    // 300, 300 and 200, the third item wraps and the first two move right by 10.
                    for (int j = i - 1; j >= 0; j--) {
                        ChartSize chartItem = legendItems.get(j);
                        if (chartItem.height() != top) {
                            break;
                        }
                        chartItem.setWidth(chartItem.width() + plotRect.right - left);
                    }
                    left = paddingLeft;
                    top += dpToPxOffset(20);
                    legendHeight = dpToPxOffset(20);
                }
                ChartSize item = new ChartSize();
                item.setHeight(top);
                item.setWidth(left);
                legendItems.add(item);
                left += width;

            }
            for (int i = legendNames.size() - 1; i >= 0; i--) {
                ChartSize chartItem = legendItems.get(i);
                if (chartItem.height() != top) {
                    break;
                }
                chartItem.setWidth(chartItem.width() + plotRect.right - left);
            }
            // The final height is 20dp per row plus a 5dp margin, and it replaces the value set
            // while wrapping.
            legendHeight = lineCount * dpToPxOffset(20) + dpToPxOffset(5);
        } else {
            legendHeight = dpToPxOffset(5);
        }
    }

    /**
     * If the categories do not fit on one page, it sizes the bars for barsPerPage groups and
     * starts scrolled to the right end. For example, width 600, barsPerPage 4, 2 series and 10
     * categories give barGap 600/13 ≈ 46.15 and scrollRange = 31*600/13 - 600 ≈ 830.
     */
    private void updateScale() {
        if (categories.size() > barsPerPage) {
            scrollRange = (int) (((seriesValues.size() + 1) * categories.size() + 1) * plotRect.width() / ((seriesValues.size() + 1) * barsPerPage + 1) - plotRect.width());
            scrollOffset = scrollRange;
            barGap = plotRect.width() / (barsPerPage * (seriesValues.size() + 1) + 1);
            computeRange((int) (scrollOffset / ((seriesValues.size() + 1) * barGap)), (int) ((scrollOffset + plotRect.width() + barGap * seriesValues.size()) / ((seriesValues.size() + 1) * barGap)));

        } else {
            // If everything fits, the bars share the width, capped at 1/8 of the plot so a few
            // categories don't get very wide bars.
            barGap = plotRect.width() / (categories.size() * (seriesValues.size() + 1) + 1);
            if (barGap > plotRect.width() / 8) barGap = plotRect.width() / 8;
            computeRange(0, categories.size());
            scrollOffset = scrollRange = 0;
        }
        scroll();
    }

    /**
     * Derives the axis range from the categories start (inclusive) to end (exclusive) of every
     * series, so the axis fits the visible bars. Returns true when nothing changed, and false
     * after a new range has been stored and plotRect rebuilt.
     */
    private boolean computeRange(int start, int end) {
        if (end <= 0) {
            return true;
        }

        //防止越界
        if (end > categories.size()) {
            end = categories.size();
        }
        List<Float> subList = new ArrayList<>();
        for (int i = 0; i < seriesValues.size(); i++) {
            subList.addAll(seriesValues.get(i).subList(start, end));
        }
        float max = maxOf(subList), min = minOf(subList);
        // Integer axes round to multiples of 5, 4 or 3, so that the ticks land on whole numbers
        // and zero falls on a tick.
        if (integerAxis) {
            if (max >= 0 && min >= 0) {
                max = (int) ((max - 1) / 5 + 1) * 5;
                min = 0;
                zeroTickIndex = 5;
            } else if (max <= 0 && min < 0) {
                min = (float) Math.floor(min / 5) * 5;
                max = 0;
                zeroTickIndex = 0;
            } else {
                float ratio = Math.abs(max / min);
                if (ratio >= 4) {
                    max = (int) ((max - 1) / 4 + 1) * 4;
                    min = -max / 4;
                    zeroTickIndex = 4;
                } else if (ratio >= 1) {
                    max = (int) ((max - 1) / 3 + 1) * 3;
                    min = -max * 2 / 3;
                    zeroTickIndex = 3;
                } else if (ratio >= 0) {
                    min = (int) (min / 3) * 3;
                    max = -min * 2 / 3;
                    zeroTickIndex = 2;
                } else {
                    min = (int) (min / 4) * 4;
                    max = -min / 4;
                    zeroTickIndex = 1;
                }
            }
        } else {
            // With mixed signs, one side is stretched so that zero falls on a tick. For example,
            // max 40 and min -5 (ratio 8) become min -10 with zero at tick 4, giving ticks 40, 30,
            // 20, 10, 0, -10. Max 30 and min -10 become min -20 with zero at tick 3.
            if (min < 0 && max > 0) {
                float ratio = Math.abs(max / min);
                if (ratio >= 4) {
                    min = -max / 4;
                    zeroTickIndex = 4;
                } else if (ratio >= 1) {
                    if (ratio >= 1.5f) {
                        min = -max * 2 / 3;
                    } else {
                        max = -min * 3 / 2;
                    }
                    zeroTickIndex = 3;
                } else if (ratio >= 0) {
                    max = -min * 2 / 3;
                    zeroTickIndex = 2;
                } else {
                    max = -min / 4;
                    zeroTickIndex = 1;
                }
            } else if (min >= 0 && max > 0) {
                min = 0;
                zeroTickIndex = 5;
            } else if (min < 0 && max <= 0) {
                max = 0;
                zeroTickIndex = 0;
            }
        }
        // Guards against a zero-height range, for example when every value is 0, which would
        // divide by zero in valueToY.
        if (max == min) {
            max = min + 1;
            zeroTickIndex = 5;
        }
        //区间未变化时，不重绘
        if (max == maxValue && minValue == min) {
            return true;
        }

        maxValue = max;
        minValue = min;
        // Picks a magnitude once the range passes 300 times it, and divides labels by that
        // magnitude. For example, a max of 45000 uses unitScale 10000, so that tick reads 4.5.
        if (companyIsInteger) {
            if (maxValue > 300000000 || minValue < -300000000) {
                unitLabel = "\u4ebf" + company;
                unitScale = 100000000;
            } else if (maxValue > 3000000 || minValue < -3000000) {
                unitLabel = "\u767e\u4e07" + company;
                unitScale = 1000000;
            } else if (maxValue > 30000 || minValue < -30000) {
                unitLabel = "\u4e07" + company;
                unitScale = 10000;
            } else if (maxValue > 300 || minValue < -300) {
                unitLabel = "\u767e" + company;
                unitScale = 100;
            } else {
                unitLabel = company;
                unitScale = 1;
            }
        } else {

            unitLabel = company;

        }
        // Negative values need more room below the axis. The larger bottom padding is never set
        // back.
        if (minValue < 0) {
            paddingBottom = dpToPxOffset(30);
        }

        plotRect = new RectF(paddingLeft, paddingTop + legendHeight, viewWidth - paddingRight, viewHeight - paddingBottom);
        return false;
    }

    /**
     * 转换y轴   将v-->y轴
     *
     * @param v
     * @return
     */
    private float valueToY(float v) {
        float legendHeightTemp = 0;
        for (int i = 0; i < legendItems.size(); i++) {
            if (legendItems.get(i).height > legendHeightTemp)
                legendHeightTemp = legendItems.get(i).height;
        }
        // Maps v linearly over the tick area, whose height is plotRect.height * tickCount /
        // yScale, and clamps the result to that area. For example, with tick height 500, max 50,
        // min 0 and v 20, h = top + 500 * 30 / 50 = top + 300.
        float h = plotRect.top + (plotRect.height() * (maxValue - v) / (maxValue - minValue)) / (yScale / tickCount);
        if (h < plotRect.top) h = plotRect.top;
        if (h > plotRect.top + plotRect.height() / (yScale / tickCount)) h = plotRect.top + plotRect.height() / (yScale / tickCount);
        return h;
    }

    /**
     * 获取单位名称
     *
     * @return company    单位名称
     */
    public String getCompany() {
        return company;
    }

    /**
     * 设置单位名称及是否按数量级缩放。
     *
     * @param company
     * @param companyIsInteger 是否按百、万、百万、亿缩放单位
     */
    public void setCompany(String company, boolean companyIsInteger) {

        // Not applied at once. unitLabel and unitScale change only when computeRange next stores a
        // changed range.
        this.companyIsInteger = companyIsInteger;
        this.company = company;
    }

    /**
     * 设置y轴是否是整数
     */
    public void setInteger(boolean integer) {
        // Read by computeRange, so it takes effect when that method next runs.
        this.integerAxis = integer;
    }

    /**
     * 设置颜色
     *
     * @param colors
     */
    public void setColors(String[] colors) {
        // Colour strings are parsed with Color.parseColor on every draw, and series j uses
        // colors[j % colors.length].
        this.colors = colors;
        invalidate();
    }


    protected float maxOf(List<Float> l) {
        float max = 0;
        if (l.size() == 0) {
            return max;
        }
        // Float.MAX_VALUE marks a missing value and is skipped. If the first value is missing, the
        // search starts from 0, so 0 can become the result. An empty list also gives 0.
        max = l.get(0) == Float.MAX_VALUE ? 0 : l.get(0);
        for (float i : l) {
            if (i != Float.MAX_VALUE) {
                max = max > i ? max : i;
            }
        }
        return max;
    }

    protected float minOf(List<Float> l) {
        float min = 0;
        if (l.size() == 0) return min;
        // Same rule as maxOf: missing values are skipped, and a missing first value starts the
        // search at 0.
        min = l.get(0) == Float.MAX_VALUE ? 0 : l.get(0);
        for (float i : l) {
            if (i != Float.MAX_VALUE) {
                min = min < i ? min : i;
            }
        }
        return min;
    }

    protected void drawText(String s, float x, float y, Canvas canvas, Paint.Align align, float textSize, @ColorInt int color) {
        // Uses a fresh Paint on each call, so the size, colour and alignment here never change the
        // shared field paint.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(textSize));
        paint.setColor(color);
        paint.setTextAlign(align);
        canvas.drawText(s, x, y, paint);
    }

    public void scroll() {
        scrollTo(scrollOffset, 0);
        // After moving the canvas, it recomputes the range for the visible group indices, offset /
        // ((n+1)*barGap) up to the index at the far edge. It redraws only when the range changed.
        if (!computeRange((int) (scrollOffset / ((seriesValues.size() + 1) * barGap)), (int) ((scrollOffset + plotRect.width() + seriesValues.size() * barGap) / ((seriesValues.size() + 1) * barGap)))) {
            invalidate();
        }
    }


    protected float dpToPx(float dp) {
        // Converts dp to pixels and adds 0.5. For example, 10dp at density 2 gives 20.5.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    protected float dpToPxOffset(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return dipValue * scale + 0.5f;
    }

}
