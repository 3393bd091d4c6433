// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x shapes), which no registry here
// serves: the bar labels and the one series a chart shows.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }

    /** The label of the bar at xIndex, or "" when there is none. */
    public String getXVal(int xIndex) {
        return xIndex >= 0 && xIndex < xVals.size() ? xVals.get(xIndex) : "";
    }

    /** The largest bar value, at least 0. */
    public float getYMax() {
        float max = 0f;
        for (BarEntry e : dataSet.getEntries()) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }
}
