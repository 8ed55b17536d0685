package exporting;

import android.content.Context;

import parcel.AbstractParcelable;

/**
 * A task result that can hand out a parcelable report of its status, description and details.
 */
public interface ReportProvider {
    /**
     * Returns the report as a parcelable so it can travel in a Bundle.
     */
    AbstractParcelable createReport(Context context);
}
