// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x shapes), which no registry here
// serves: a value axis whose 0 and maximum labels can be switched off.
package com.github.mikephil.charting.components;

public class YAxis {

    private boolean drawLabels = true;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
