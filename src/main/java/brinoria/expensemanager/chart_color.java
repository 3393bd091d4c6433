package brinoria.expensemanager;

import android.graphics.Color;

/**
 * Bar colours of the type charts, used in turn; dark enough for the white percentages drawn on
 * them in the legend.
 */
public class chart_color {

    public static final int[] Nice_COLORS = {
            Color.rgb(26, 115, 232), Color.rgb(217, 48, 37), Color.rgb(30, 142, 62),
            Color.rgb(227, 116, 0), Color.rgb(142, 36, 170), Color.rgb(0, 131, 143),
            Color.rgb(194, 24, 91), Color.rgb(93, 64, 55), Color.rgb(84, 110, 122),
            Color.rgb(51, 105, 30)
    };
}
