// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): a chart
// renderer, so a plain stand-in written from this app's callers: it holds what the code gives it
// and draws nothing.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /** Slice colours, distinct from one another: blue, green, amber, red, purple, teal. */
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(33, 150, 243), Color.rgb(76, 175, 80), Color.rgb(255, 193, 7),
            Color.rgb(244, 67, 54), Color.rgb(156, 39, 176), Color.rgb(0, 150, 136)
    };
}
