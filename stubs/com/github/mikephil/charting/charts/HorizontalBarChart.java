// Stand-in for MPAndroidChart's HorizontalBarChart (com.github.mikephil.charting, 2.x shapes),
// which no registry here serves. It draws one horizontal bar per entry, its label beside it and its
// value at its end, the 0 and maximum value labels of the two value axes, the legend and the
// description, so that an image taken from the view shows the chart. It has no touch gestures,
// zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The class extends View directly, unlike the library's HorizontalBarChart, which reaches
 * ViewGroup through BarChart and its chart base classes. None of their inherited methods, such as
 * highlighting or value selection, exist here.
 */
public class HorizontalBarChart extends View {

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");
    private BarData data;
    private String description = "Description";

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The value axis along the top of the bars. */
    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** The value axis along the bottom of the bars. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    /** Sets the bars and gives the legend one colour and label per bar. */
    public void setData(BarData data) {
        this.data = data;
        List<BarEntry> entries = data.getDataSet().getEntries();
        int[] colors = new int[entries.size()];
        String[] labels = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            colors[i] = data.getDataSet().getColor(i);
            labels[i] = data.getXVal(entries.get(i).getXIndex());
        }
        legend.setEntries(colors, labels);
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /** There is no zoom or pan here, so the whole chart always shows. */
    public void fitScreen() {
        // Only a redraw, unlike the library, where fitScreen resets the zoom and pan of its
        // viewport.
        invalidate();
    }

    /** Bars are drawn at full length at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** This view takes no touch gestures, so there is no double-tap zoom to switch. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        float text = 12 * dp;
        paint.setTextSize(text);
        paint.setColor(Color.DKGRAY);
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        float max = data.getYMax() > 0 ? data.getYMax() : 1f;

        float top = getPaddingTop() + 4 * dp + (axisLeft.isDrawLabelsEnabled() ? text + 4 * dp : 0);
        float bottom = getHeight() - getPaddingBottom() - 4 * dp;
        if (legend.isEnabled()) {
            bottom -= text + 6 * dp;
        }
        if (description != null && description.length() > 0) {
            bottom -= text + 4 * dp;
        }
        if (axisRight.isDrawLabelsEnabled()) {
            bottom -= text + 4 * dp;
        }
        float labelWidth = 0;
        for (BarEntry e : entries) {
            labelWidth = Math.max(labelWidth, paint.measureText(data.getXVal(e.getXIndex())));
        }
        labelWidth += 8 * dp;
        boolean labelsLeft = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = getPaddingLeft() + 4 * dp + (labelsLeft ? labelWidth : 0);
        float right = getWidth() - getPaddingRight() - 4 * dp - (labelsLeft ? 0 : labelWidth);

        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(set.getValueTextSize() * dp);
        valuePaint.setColor(Color.DKGRAY);
        float valueRoom = 0;
        for (BarEntry e : entries) {
            valueRoom = Math.max(valueRoom, valuePaint.measureText(valueFormat.format(e.getVal())));
        }
        float barRoom = Math.max(1f, right - left - valueRoom - 4 * dp);

        float row = (bottom - top) / entries.size();
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float middle = top + row * (i + 0.5f);
            // Negative values are drawn as empty bars here, unlike the library, which draws them
            // to the other side of zero.
            float end = left + barRoom * Math.max(0f, e.getVal()) / max;
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, middle - row * 0.4f, end, middle + row * 0.4f, paint);

            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(labelsLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(data.getXVal(e.getXIndex()), labelsLeft ? left - 4 * dp : right + 4 * dp,
                    middle + text / 3, paint);
            canvas.drawText(valueFormat.format(e.getVal()), end + 2 * dp,
                    middle + valuePaint.getTextSize() / 3, valuePaint);
        }

        paint.setTextAlign(Paint.Align.LEFT);
        float y = bottom + 4 * dp;
        if (axisLeft.isDrawLabelsEnabled()) {
            drawScale(canvas, left, left + barRoom, top - 4 * dp, max);
        }
        if (axisRight.isDrawLabelsEnabled()) {
            y += text;
            drawScale(canvas, left, left + barRoom, y, max);
            y += 4 * dp;
        }
        if (legend.isEnabled()) {
            float x = getPaddingLeft() + 4 * dp;
            y += text;
            for (int i = 0; i < legend.getColors().length; i++) {
                paint.setColor(legend.getColors()[i]);
                canvas.drawRect(x, y - text * 0.8f, x + text * 0.8f, y, paint);
                x += text;
                paint.setColor(Color.DKGRAY);
                canvas.drawText(legend.getLabels()[i], x, y, paint);
                x += paint.measureText(legend.getLabels()[i]) + 8 * dp;
            }
            y += 6 * dp;
        }
        if (description != null && description.length() > 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 4 * dp, y + text, paint);
        }
    }

    private void drawScale(Canvas canvas, float from, float to, float y, float max) {
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("0", from, y, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(valueFormat.format(max), to, y, paint);
    }
}
