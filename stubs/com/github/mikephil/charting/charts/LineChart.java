// Stands in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (2.x API; not served
// by any registry): draws the lines of its LineData over x labels, with filled areas, value
// circles, limit lines and an optional legend; a tap highlights the nearest value, shows the
// MarkerView there and tells the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private String mDescription = "Description";
    private boolean mDrawBorders = false;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    // the plot area, worked out on each draw
    private float mLeft, mTop, mRight, mBottom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Works the axes' ranges out again, after the data or an axis setting changed. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
            mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        }
    }

    public LineData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** The highest value the y axes show. */
    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    /** Text written in the lower right corner; null for none. */
    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    // Dragging and zooming are kept as settings only: this chart always shows all its values (the
    // app turns both off).
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    private float dp(float v) {
        return v * mDensity;
    }

    private int xCount() {
        return mData == null ? 0 : Math.max(1, mData.getXCount());
    }

    private float xPos(int xIndex) {
        int count = xCount();
        return count <= 1 ? (mLeft + mRight) / 2 : mLeft + xIndex * (mRight - mLeft) / (count - 1);
    }

    private float yPos(float value, YAxis axis) {
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        if (range <= 0) {
            range = 1;
        }
        return mBottom - (value - axis.mAxisMinimum) / range * (mBottom - mTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTextSize(dp(10));
        if (mData == null) {
            if (mNoDataText != null) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
                if (mNoDataTextDescription != null) {
                    canvas.drawText(mNoDataTextDescription, getWidth() / 2f,
                            getHeight() / 2f + mTextPaint.getTextSize() * 1.5f, mTextPaint);
                }
            }
            return;
        }
        float labelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(16) : 0;
        boolean bottomLabels = mXAxis.getPosition() != XAxis.XAxisPosition.TOP
                && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        mLeft = getPaddingLeft() + dp(10);
        mRight = getWidth() - getPaddingRight() - dp(10);
        mTop = getPaddingTop() + dp(10) + (bottomLabels ? 0 : labelHeight);
        mBottom = getHeight() - getPaddingBottom() - dp(10) - (bottomLabels ? labelHeight : 0)
                - (mLegend.isEnabled() ? dp(mLegend.getFormSize() + 6) : 0);
        if (mRight <= mLeft || mBottom <= mTop) {
            return;
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        drawAxes(canvas, bottomLabels);
        drawLimitLines(canvas, true);
        List<ILineDataSet> sets = mData.getDataSets();
        for (ILineDataSet set : sets) {
            drawDataSet(canvas, set);
        }
        drawLimitLines(canvas, false);
        drawHighlight(canvas);
        drawLegend(canvas, sets);
        if (mDescription != null && !mDescription.isEmpty()) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, mRight, mBottom - dp(4), mTextPaint);
        }
    }

    private void drawAxes(Canvas canvas, boolean bottomLabels) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setPathEffect(null);
        int count = xCount();
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                for (int i = 0; i < count; i++) {
                    canvas.drawLine(xPos(i), mTop, xPos(i), mBottom, mPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                float y = bottomLabels ? mBottom : mTop;
                canvas.drawLine(mLeft, y, mRight, y, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setColor(mXAxis.getTextColor());
                List<String> labels = mData.getXVals();
                int step = chooseLabelStep(labels);
                float y = bottomLabels ? mBottom + dp(13) : mTop - dp(4);
                for (int i = 0; i < labels.size(); i += step) {
                    String label = labels.get(i);
                    Paint.Align align = Paint.Align.CENTER;
                    if (mXAxis.isAvoidFirstLastClippingEnabled() && labels.size() > 1) {
                        if (i == 0) {
                            align = Paint.Align.LEFT;
                        } else if (i == labels.size() - 1) {
                            align = Paint.Align.RIGHT;
                        }
                    }
                    mTextPaint.setTextAlign(align);
                    canvas.drawText(label == null ? "" : label, xPos(i), y, mTextPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            if (axis.isDrawAxisLineEnabled()) {
                mPaint.setColor(axis.getAxisLineColor());
                float x = left ? mLeft : mRight;
                canvas.drawLine(x, mTop, x, mBottom, mPaint);
            }
            for (int i = 0; i <= 4; i++) {
                float value = axis.mAxisMinimum + (axis.mAxisMaximum - axis.mAxisMinimum) * i / 4f;
                float y = yPos(value, axis);
                if (axis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(axis.getGridColor());
                    canvas.drawLine(mLeft, y, mRight, y, mPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    mTextPaint.setColor(axis.getTextColor());
                    mTextPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(String.valueOf((int) value), left ? mLeft + dp(2) : mRight - dp(2), y - dp(2), mTextPaint);
                }
            }
        }
    }

    /** Labels written: every (skip + 1)th, or as many as fit with the set spacing. */
    private int chooseLabelStep(List<String> labels) {
        if (mXAxis.getLabelsToSkip() >= 0) {
            return mXAxis.getLabelsToSkip() + 1;
        }
        float widest = 0;
        for (String label : labels) {
            widest = Math.max(widest, mTextPaint.measureText(label == null ? "" : label));
        }
        float space = widest + mTextPaint.measureText("w") * mXAxis.getSpaceBetweenLabels();
        float per = labels.size() <= 1 ? mRight - mLeft : (mRight - mLeft) / (labels.size() - 1);
        return Math.max(1, (int) Math.ceil(space / per));
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                float y = yPos(line.getLimit(), axis);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(line.getLineColor());
                mPaint.setStrokeWidth(dp(line.getLineWidth()));
                mPaint.setPathEffect(line.getDashPathEffect());
                Path path = new Path();
                path.moveTo(mLeft, y);
                path.lineTo(mRight, y);
                canvas.drawPath(path, mPaint);
                mPaint.setPathEffect(null);
                if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                    mTextPaint.setColor(line.getTextColor());
                    mTextPaint.setTextSize(dp(line.getTextSize()));
                    LimitLine.LimitLabelPosition pos = line.getLabelPosition();
                    boolean right = pos == LimitLine.LimitLabelPosition.RIGHT_TOP
                            || pos == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
                    boolean top = pos == LimitLine.LimitLabelPosition.RIGHT_TOP
                            || pos == LimitLine.LimitLabelPosition.LEFT_TOP;
                    mTextPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    float ty = top ? y - dp(3) : y + mTextPaint.getTextSize() + dp(1);
                    canvas.drawText(line.getLabel(), right ? mRight - dp(2) : mLeft + dp(2), ty, mTextPaint);
                    mTextPaint.setTextSize(dp(10));
                }
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = xPos(e.getXIndex());
            float y = yPos(e.getVal(), mAxisLeft);
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xPos(entries.get(entries.size() - 1).getXIndex()), mBottom);
            fill.lineTo(xPos(entries.get(0).getXIndex()), mBottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getCircleColor());
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float x = xPos(e.getXIndex());
            float y = yPos(e.getVal(), mAxisLeft);
            canvas.drawCircle(x, y, dp(set.getCircleSize()), mPaint);
            if (mData.isDrawValuesEnabled()) {
                canvas.drawText(String.valueOf(e.getVal()), x, y - dp(6), mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null) {
            return;
        }
        float value = set.getYValForXIndex(mHighlight.getXIndex());
        if (Float.isNaN(value)) {
            return;
        }
        float x = xPos(mHighlight.getXIndex());
        float y = yPos(value, mAxisLeft);
        if (set.isHighlightEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(set.getHighLightColor());
            canvas.drawLine(x, mTop, x, mBottom, mPaint);
            canvas.drawLine(mLeft, y, mRight, y, mPaint);
        }
        if (mMarkerView != null) {
            mMarkerView.refreshContent(new Entry(value, mHighlight.getXIndex()), mHighlight);
            mMarkerView.draw(canvas, x, y);
        }
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float size = dp(mLegend.getFormSize());
        float x = mLeft;
        float y = getHeight() - getPaddingBottom() - dp(4);
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : sets) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            switch (mLegend.getForm()) {
                case CIRCLE:
                    canvas.drawCircle(x + size / 2, y - size / 2, size / 2, mPaint);
                    break;
                case LINE:
                    mPaint.setStrokeWidth(dp(2));
                    canvas.drawLine(x, y - size / 2, x + size, y - size / 2, mPaint);
                    break;
                default:
                    canvas.drawRect(x, y - size, x + size, y, mPaint);
                    break;
            }
            x += size + dp(4);
            String label = set instanceof com.github.mikephil.charting.data.LineDataSet
                    ? ((com.github.mikephil.charting.data.LineDataSet) set).getLabel() : null;
            if (label != null) {
                canvas.drawText(label, x, y, mTextPaint);
                x += mTextPaint.measureText(label) + dp(8);
            }
        }
    }

    /** A tap selects the value nearest to it (or, on the same value again, nothing). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
        if (h == null || (mHighlight != null && mHighlight.getXIndex() == h.getXIndex()
                && mHighlight.getDataSetIndex() == h.getDataSetIndex())) {
            mHighlight = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = h;
            if (mSelectionListener != null) {
                ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
                mSelectionListener.onValueSelected(new Entry(set.getYValForXIndex(h.getXIndex()), h.getXIndex()),
                        h.getDataSetIndex(), h);
            }
        }
        invalidate();
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The value nearest to the point (x, y): its x index first, then the nearest line there. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mRight <= mLeft) {
            return null;
        }
        int count = xCount();
        int xIndex = count <= 1 ? 0 : Math.round((x - mLeft) / ((mRight - mLeft) / (count - 1)));
        xIndex = Math.max(0, Math.min(count - 1, xIndex));
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            float value = sets.get(i).getYValForXIndex(xIndex);
            if (Float.isNaN(value)) {
                continue;
            }
            float distance = Math.abs(yPos(value, mAxisLeft) - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }
}
