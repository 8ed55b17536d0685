package app.garriren.worker;

import java.util.ArrayList;
import java.util.List;

import accessibility.Task;

import app.cleaner.AppJunk;

/**
 * A task carrying the list of app junk entries to clean; the list is stored as given, not copied.
 */
public final class CleanPlan extends Task {
    public final List<AppJunk> entries;

    public CleanPlan(final List<AppJunk> list) {
        this.entries = list;
    }

    public static final class Builder extends Task.Result<CleanPlan> {
        public final ArrayList items;
        public final ArrayList extras;

        /**
         * Both lists start empty and are filled after construction.
         */
        public Builder(final CleanPlan plan) {
            super(plan);
            this.items = new ArrayList<>();
            this.extras = new ArrayList<>();
        }
    }
}
