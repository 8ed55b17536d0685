package taskdata;

import parcel.AbstractParcelable;

/**
 * A finished task's summary as it travels in a Parcel: its status code, its one-line description
 * and its details (the report of exporting.ReportProvider).
 */
public abstract class TaskSummary extends AbstractParcelable {
    public TaskSummary() {
    }

    /**
     * Restores its state from the Parcel through AbstractParcelable.
     */
    public TaskSummary(android.os.Parcel in) {
        super(in);
    }
}
