/*
 * Labels pie-chart slices with whole-number percents using grouping separators, and gives no label
 * below 5 percent; for example, 4.9 shows nothing and 37.2 shows "37%".
 */
package chart;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.DecimalFormat;

public final class GroupedPercentFormatter extends PercentFormatter {
    public final DecimalFormat formatter = new DecimalFormat("###,###,##0");

    public GroupedPercentFormatter(PieChart pieChart) {
        super(pieChart);
    }

    @Override public final String getFormattedValue(float value) {
        return value < 5 ? "" : formatter.format(value) + '%';
    }
}
