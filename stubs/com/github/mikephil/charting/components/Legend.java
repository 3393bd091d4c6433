// Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x shapes), which no registry here
// serves: the chart's legend, one colour and label per bar, drawn under the bars when enabled.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;
    private int[] colors = new int[0];
    private String[] labels = new String[0];

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** One colour per bar, in bar order; filled by the chart when its data is set. */
    public int[] getColors() {
        return colors;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setEntries(int[] colors, String[] labels) {
        this.colors = colors;
        this.labels = labels;
    }
}
