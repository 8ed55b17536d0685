/*
 * Holds one app-control request to toggle a set of receivers of a single app, and its result,
 * which turns the successful toggles into one statistics record.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.receiver;

import apps.AppObject;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.AppControlResult;
import eu.lorvebex.sdn.appcontrol.core.AppControlTask;
import app.statistics.Stats;
import app.statistics.StatsProvider;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class ReceiverTask extends AppControlTask {
    /**
     * addAll copies the given receivers into the task's own list, so later changes to the caller's
     * collection do not alter the task.
     */
    public final ArrayList<Receiver> components = new ArrayList<>();
    public final AppObject appObject;

    public ReceiverTask(AppObject appObject, Collection<Receiver> components) {
        this.appObject = appObject;
        this.components.addAll(components);
    }


    @Override
    public String getTitle(Context context) {
        String me = context.getString(R.string.navigation_label_appcontrol);
        String pretty = context.getString(R.string.receiver_manager);
        // Gives "<app control label> - <receiver manager label>".
        return String.format("%s - %s", me, pretty);
    }

    @Override
    public String toString() {
        return String.format("ReceiverTask(app=%s, receiver=%s)", appObject, components);
    }

    public static class Result extends AppControlResult<ReceiverTask, Receiver> implements StatsProvider {

        public Result(ReceiverTask task) {
            super(task);
        }

        @Override
        public String toString() {
            return String.format("ReceiverTask.Result(app=%s, success=%s, skipped=%s, failed=%s)",
                    task.appObject, successes, skipped, failures);
        }

        @Override
        public Collection<Stats> collect(Context context) {
            ArrayList<Stats> collection = new ArrayList<>();
            Stats.Builder builder = new Stats.Builder(Stats.Source.APPCONTROL);
            builder.action = Stats.Action.TOGGLE_COMPONENT;
            for(Receiver component : successes) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "component");
                    // The state is read from the receiver's enabled flag at the moment collect
                    // runs.
                    json.put("state", component.enabled ? "enabled" : "disabled");
                    json.put("pkg", component.packageName);
                    json.put("component", component.receiverName);
                    builder.extras.add(json);
                } catch (JSONException e) {
                    Logger2.tag(Stats.Builder.TAG).e(e);
                }
            }
            collection.add(builder.build());
            return collection;
        }
    }
}
