// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x shapes), which no registry here
// serves: one bar's value and the index of its label.
package com.github.mikephil.charting.data;

public class BarEntry {

    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
