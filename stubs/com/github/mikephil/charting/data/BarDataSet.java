// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x shapes), which no registry here
// serves: the bars of one series with their colours and value text size.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private float valueTextSize = 17f;

    /** The series label is not drawn: the legend names each bar. */
    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    /** The colour of the i-th bar: the colour list is used in turn. */
    public int getColor(int i) {
        return colors[i % colors.length];
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
