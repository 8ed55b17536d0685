/*
 * Describes a vacuum of databases, either of all of them (the no-argument constructor) or of a
 * given list. The title shows a single database's label, an all-items label, or a space estimate
 * with an item count. The Result sorts the processed databases into three sets. From those sets it
 * derives a "space gained" description, a success/skipped/failed count line and one Stats record
 * of touched paths and total size. The Converter writes only the action, so a task rebuilt from
 * its map always targets all databases.
 */
package eu.lorvebex.sdn.databases.core.tasks;

import android.content.Context;
import android.text.format.Formatter;

import app.databases.Database;
import app.databases.DatabasesTaskState;

import eu.lorvebex.sdn.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import logging.Logger2;

import org.json.JSONException;

import app.statistics.Stats;
import app.statistics.StatsProvider;

import taskdata.Bundleable;
import taskdata.Summarizable;
import taskdata.TaskSummary;

import app.core.OperationResult;

import app.worker.TaskResult;
import app.worker.WorkerTask;
import app.worker.WorkerType;

public class VacuumTask extends DatabasesTask implements Bundleable<VacuumTask.Converter> {

    /**
     * True only from the no-argument constructor, where items is null; getTitle checks it so it
     * never calls size() on that null list.
     */
    public final boolean selectAll;
    public final List<Database> items;

    public VacuumTask() {
        // All items
        items = null;
        selectAll = true;
    }

    /**
     * Wraps one database in a new list, so the title shows that database's label.
     */
    public VacuumTask(Database item) {
        items = new ArrayList<>();
        items.add(item);
        selectAll = false;
    }

    /**
     * Keeps the caller's list as given; a one-element list gets the same title as the single-item
     * constructor.
     */
    public VacuumTask(List<Database> items) {
        this.items = items;
        selectAll = false;
    }

    @Override
    public String getTitle(Context c) {
        // selectAll is tested before items.size() is called, so the null list of an all-items task
        // is never touched.
        if (!selectAll && items.size() == 1) {
            return items.get(0).label;
        } else if (selectAll) {
            return c.getString(R.string.all_items);
        } else {
            // Estimates 4096 bytes per FRESH database; e.g. three items with two FRESH give 8192
            // bytes, shown with a three-item count.
            long space = 0;
            for (Database item : items) {
                if (item.state == Database.State.FRESH) {
                    space = space + 4096L;
                }
            }
            String formatted = Formatter.formatFileSize(c, space);
            return String.format(
                    "%s (%s)",
                    c.getResources().getString(R.string.x_space_can_be_freed, formatted),
                    c.getResources().getQuantityString(R.plurals.result_x_items, items.size(), items.size())
            );
        }
    }

    @Override
    public Class<Converter> getConverterClass() {
        return Converter.class;
    }

    public static class Result extends DatabasesTask.Result implements StatsProvider, Summarizable {
        /**
         * In getDetails, databaseItems count as successful, corruptItems as skipped and
         * orphanItems as failed.
         */
        public final HashSet<Database> databaseItems = new HashSet<>();
        public final HashSet<Database> corruptItems = new HashSet<>();
        public final HashSet<Database> orphanItems = new HashSet<>();

        public Result(VacuumTask task) {
            super(task);
        }

        @Override
        public TaskSummary buildSummary(Context c) {
            DatabasesTaskState info = new DatabasesTaskState();
            info.statusCode = TaskResult.getStatusCode(status);
            info.description = describe(c);
            info.details = getDetails(c);
            return info;
        }

        @Override
        public String describe(Context c) {
            // Sums duration over the successful items only; a negative total is clamped to 0
            // before formatting.
            long space = 0;
            for (Database item : databaseItems) {
                space = space + item.duration;
            }
            return c.getString(R.string.x_gained, Formatter.formatFileSize(c, space >= 0L ? space : 0L));
        }

        @Override
        public String getDetails(Context c) {
            OperationResult or = OperationResult.create(c);
            or.successful = databaseItems.size();
            or.skipped = corruptItems.size();
            or.failed = orphanItems.size();
            return or.toString();
        }

        @Override
        public Collection<Stats> collect(Context c) {
            // A set, so a path appearing among both successful and orphan items is added once.
            HashSet paths = new HashSet<>();
            for (Database item : databaseItems) {
                paths.add(item.path);
            }
            for (Database item : orphanItems) {
                paths.add(item.path);
            }

            Stats.Builder builder = new Stats.Builder(Stats.Source.DATABASES);

            // Unlike describe, this total also includes the orphan items.
            long space = 0;
            for (Database item : databaseItems) {
                space = space + item.duration;
            }
            for (Database item : orphanItems) {
                space = space + item.duration;
            }
            // If put throws JSONException, the error is logged and the Stats entry is still built,
            // with the action set but without a size.
            try {
                builder.action = Stats.Action.SQLITE_VACUUM;
                builder.extra.put("size", space >= 0L ? space : 0L);
            } catch (JSONException e) {
                Logger2.tag(Stats.Builder.TAG).log(e);
            }

            builder.addFiles(paths);
            // Always exactly one Stats entry.
            return Collections.singletonList(builder.build());
        }
    }

    public static class Converter extends Bundleable.BaseConverter {
        @Override
        public WorkerTask createTask(Map values) {
            // The rebuilt task uses the no-argument constructor, so any item list the original
            // task had is lost.
            if (Bundleable.BaseConverter.isForWorker(values, WorkerType.DATABASES)
                    && Bundleable.BaseConverter.isAction("vacuum", values)) {
                return new VacuumTask();
            } else {
                return null;
            }
        }

        @Override
        public HashMap toMap(WorkerTask task) {
            VacuumTask vacuumTask = (VacuumTask) task;
            // No item list is written, only the identifier and action.
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("identifier", "worker_databases");
            bundle.put("action", "vacuum");
            return bundle;
        }
    }
}
