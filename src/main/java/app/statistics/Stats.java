/*
 * Captures one user action as a timestamped statistics record: the tool it came from (Source),
 * what was done (Action), a JSON object of scalar details, and a list of JSON objects, one for
 * each affected file or app. Callers create a Builder for a source, call its setters and add
 * methods, then call build(). StatsRepository stores the numeric ids of Source and Action with the
 * JSON text, and fromId turns those ids back into constants when rows are loaded.
 */
package app.statistics;

import eu.lorvebex.sdn.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import apps.AppObject;
import app.teldazo.FreezerInfo;
import core.task.StorageFile;
import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class Stats {
    /**
     * Set when the object is created, so a Stats made by build() carries the time of the build
     * call, not the time the Builder was created.
     */
    public final long timestamp = System.currentTimeMillis();
    public Source source;
    public Action action;
    public JSONObject extra;
    /**
     * Raw list that the Builder fills only with JSONObject entries; StatsRepository casts it to a
     * list of JSONObject when it persists the record.
     */
    public ArrayList extras;

    @Override
    public final String toString() {
        Locale us = Locale.US;
        Object[] array = new Object[4];
        array[0] = timestamp;
        array[1] = source;
        array[2] = action;
        array[3] = extra;
        return String.format(us, "Stats(timestamp=%d, source=%s, action=%s, extra=%s", array);
    }

    public enum Action {
        CUSTOM(0), DELETE(1), KILL(2), SQLITE_VACUUM(3), TOGGLE_APP(4), TOGGLE_COMPONENT(5), UNINSTALL(6);

        /**
         * Stored as ACTION_TYPE by StatsRepository, so changing an id alters how rows already in
         * the database are read back.
         */
        public final int id;

        Action(int id) {
            this.id = id;
        }

        /**
         * Inverse of id for rows read from the database; any value outside 0 to 6 throws
         * IllegalArgumentException instead of returning null.
         */
        public static Action fromId(int id) {
            switch (id) {
                case 0: {
                    return Action.CUSTOM;
                }
                case 1: {
                    return Action.DELETE;
                }
                case 2: {
                    return Action.KILL;
                }
                case 3: {
                    return Action.SQLITE_VACUUM;
                }
                case 4: {
                    return Action.TOGGLE_APP;
                }
                case 5: {
                    return Action.TOGGLE_COMPONENT;
                }
                case 6: {
                    return Action.UNINSTALL;
                }
                default: {
                    throw new IllegalArgumentException("Unknown state: " + id);
                }
            }
        }
    }

    public enum Source {
        EXPLORER(1), SEARCHER(2), APPCONTROL(3), QUABEFEN(4), GARBENEX(5), GARRIREN(6), DUPLICATES(7), DATABASES(8), BIGGEST(9), SCHEDULER(10);

        public final int id;

        Source(int id) {
            this.id = id;
        }


        /**
         * Maps a stored SOURCE_TYPE back to its constant; ids start at 1, so 0 and anything above
         * 10 throw IllegalArgumentException.
         */
        public static Source fromId(int id) {
            switch (id) {
                case 1: {
                    return Source.EXPLORER;
                }
                case 2: {
                    return Source.SEARCHER;
                }
                case 3: {
                    return Source.APPCONTROL;
                }
                case 4: {
                    return Source.QUABEFEN;
                }
                case 5: {
                    return Source.GARBENEX;
                }
                case 6: {
                    return Source.GARRIREN;
                }
                case 7: {
                    return Source.DUPLICATES;
                }
                case 8: {
                    return Source.DATABASES;
                }
                case 9: {
                    return Source.BIGGEST;
                }
                case 10: {
                    return Source.SCHEDULER;
                }
                default: {
                    throw new IllegalArgumentException("Unknown id: " + id);
                }
            }
        }
    }

    /**
     * Accumulates one event. Each setter writes keys into extra and also overwrites action, so
     * when several setters are called the last one decides the action, while all their keys stay
     * in extra. If no setter is called, action stays null, and StatsRepository reads action.id
     * when storing.
     */
    public static final class Builder {
        public static final String TAG = App.logTag("Stats", "Builder");
        public final Source source;
        public final JSONObject extra = new JSONObject();
        public final ArrayList extras = new ArrayList();
        public Action action;


        public Builder(Source source) {
            this.source = source;
        }

        /**
         * Marks the event CUSTOM and stores free text under "extra", which
         * StatsEvent.getDescription appends to its text; on JSONException the action is already
         * set and the error is only logged.
         */
        public final void setExtra(String value) {
            try {
                this.action = Action.CUSTOM;
                this.extra.put("extra", value);
            } catch (JSONException e) {
                Logger2.tag(TAG).d(e);
            }
        }

        /**
         * Records freed bytes under "size" and marks the event DELETE; getDescription formats this
         * value as a short file size.
         */
        public final void setSize(long size) {
            try {
                this.action = Action.DELETE;
                this.extra.put("size", size);
            } catch (JSONException e) {
                Logger2.tag(TAG).d(e);
            }
        }

        /**
         * Marks the event UNINSTALL with the app's package and label; for the APPCONTROL source,
         * getDescription shows these as "name (pkg)".
         */
        public final void setPackage(AppObject appObject) {
            try {
                this.action = Action.UNINSTALL;
                this.extra.put("pkg", appObject.packageName);
                this.extra.put("name", appObject.label);
            } catch (JSONException e) {
                Logger2.tag(TAG).d(e);
            }

        }

        /**
         * The Stats receives the Builder's own extra and extras objects, so calls on the Builder
         * after build() also change the built record.
         */
        public final Stats build() {
            Stats stats = new Stats();
            stats.action = this.action;
            stats.extra = this.extra;
            stats.extras = this.extras;
            stats.source = this.source;
            return stats;
        }


        /**
         * Each element is cast to StorageFile, so a set holding other types fails with
         * ClassCastException; an entry whose JSON put fails is logged and skipped.
         */
        public final void addFiles(HashSet files) {
            Iterator iterator = files.iterator();

            while(iterator.hasNext()) {
                StorageFile file = (StorageFile)iterator.next();

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("path", file.getPath());
                    obj.put("type", "file");
                    this.extras.add(obj);
                } catch (JSONException e) {
                    Logger2.tag(TAG).d(e);
                }
            }
        }

        public final void addApps(ArrayList apps) {
            Iterator iterator = apps.iterator();

            while(iterator.hasNext()) {
                AppObject app = (AppObject)iterator.next();

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("type", "app");
                    FreezerInfo freezerInfo = app.getInfo(FreezerInfo.class);
                    boolean enabled;
                    // An app counts as enabled unless it has FreezerInfo that says otherwise, so
                    // an app without FreezerInfo is recorded as "enabled".
                    if (freezerInfo != null && !freezerInfo.enabled) {
                        enabled = false;
                    } else {
                        enabled = true;
                    }

                    obj.put("state", enabled ? "enabled" : "disabled");
                    obj.put("pkg", app.packageName);
                    obj.put("name", app.label);
                    this.extras.add(obj);
                } catch (JSONException e) {
                    Logger2.tag(TAG).d(e);
                }
            }
        }

    }
}
