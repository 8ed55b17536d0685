/*
 * Describes a cleaning job over a list of junk entries; running it hands the plan to a clean
 * runner built around the accessibility service and returns that runner's result.
 */
package app.garriren.worker;

import java.util.ArrayList;
import java.util.List;

import accessibility.Task;
import eu.lorvebex.sdn.accessibility.core.ACCService;

import app.cleaner.AppJunk;

public final class CleanPlan extends Task {
    public final List<AppJunk> entries;

    public CleanPlan(final List<AppJunk> list) {
        this.entries = list;
    }

    @Override
    public final Builder execute(ACCService service) {
        return new CleanRunner(service).run(this);
    }

    @Override
    public final String toString() {
        // Prints only the entry count, e.g. CleanPlan(entries=3), not the entries themselves.
        return "CleanPlan(entries=" + entries.size() + ")";
    }

    public static final class Builder extends Task.Result<CleanPlan> {
        public final ArrayList<AppJunk> items;
        public final ArrayList<AppJunk> extras;

        /**
         * Both result lists start empty.
         */
        public Builder(final CleanPlan plan) {
            super(plan);
            this.items = new ArrayList<>();
            this.extras = new ArrayList<>();
        }
    }
}
