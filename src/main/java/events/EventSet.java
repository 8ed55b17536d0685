package events;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

import app.worker.WorkerType;
import parcel.AbstractParcelable;

/**
 * What the service tells the quick access widget in one broadcast: which tools are busy, the
 * reports of the tasks that finished since the last one, or only that the widget should redraw.
 */
public final class EventSet {
    public boolean refreshRequested;
    public final ArrayList<WorkerType> workerTypes = new ArrayList<>();
    public final ArrayList<AbstractParcelable> parcelables = new ArrayList<>();

    /** True when no tool is busy. */
    public boolean isEmpty() {
        return workerTypes.isEmpty();
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("events.refresh", refreshRequested);
        ArrayList<String> types = new ArrayList<>();
        // Types travel by enum name and are read back with valueOf, which throws
        // IllegalArgumentException for a name the enum lacks.
        for (WorkerType type : workerTypes) types.add(type.name());
        bundle.putStringArrayList("events.workers", types);
        bundle.putParcelableArrayList("events.results", new ArrayList<Parcelable>(parcelables));
        return bundle;
    }

    public static EventSet fromBundle(Bundle bundle) {
        EventSet eventSet = new EventSet();
        // A null bundle gives an empty set: no refresh, no busy tool and no reports.
        if (bundle == null) return eventSet;
        eventSet.refreshRequested = bundle.getBoolean("events.refresh", false);
        ArrayList<String> types = bundle.getStringArrayList("events.workers");
        if (types != null) {
            for (String type : types) eventSet.workerTypes.add(WorkerType.valueOf(type));
        }
        ArrayList<Parcelable> results = bundle.getParcelableArrayList("events.results");
        if (results != null) {
            // Every entry must be an AbstractParcelable, or the cast throws ClassCastException.
            for (Parcelable result : results) eventSet.parcelables.add((AbstractParcelable) result);
        }
        return eventSet;
    }
}
