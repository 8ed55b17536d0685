package taskdata;

import android.content.Context;

import exporting.ReportProvider;

import parcel.AbstractParcelable;

/**
 * A task result that sums itself up; its summary is the report it hands out.
 */
public interface Summarizable extends ReportProvider {
    TaskSummary buildSummary(Context context);

    @Override
    default AbstractParcelable createReport(Context context) {
        // The report is the summary itself, so whatever buildSummary returns is also what gets
        // exported.
        return buildSummary(context);
    }
}
