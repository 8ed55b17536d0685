// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): a chart
// renderer, so a plain stand-in written from this app's callers: it holds what the code gives it
// and draws nothing.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter {
    /**
     * No digit grouping, unlike the library's.
     */
    private final DecimalFormat format = new DecimalFormat("0.0");
    public final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    /** A slice's share as text, e.g. 12.5 gives "12.5 %". */
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
