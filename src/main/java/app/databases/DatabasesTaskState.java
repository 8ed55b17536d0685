/*
 * A Parcelable task summary for the databases tool that adds no fields of its own. CREATOR
 * rebuilds an instance by passing the Parcel to the TaskSummary constructor, and the no-argument
 * constructor makes an empty summary.
 */
package app.databases;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractParcelable;
import taskdata.TaskSummary;

public final class DatabasesTaskState extends TaskSummary {
    public static final Parcelable.Creator<DatabasesTaskState> CREATOR = new Parcelable.Creator<DatabasesTaskState>() {
        @Override
        public DatabasesTaskState createFromParcel(Parcel in) {
            return new DatabasesTaskState(in);
        }

        @Override
        public DatabasesTaskState[] newArray(int size) {
            return new DatabasesTaskState[size];
        }
    };

    public DatabasesTaskState(Parcel in) {
        super(in);
    }

    public DatabasesTaskState() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
