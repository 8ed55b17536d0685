package tasks;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.worker.WorkerTask;
import eu.lorvebex.sdn.App;
import logging.Logger2;
import taskdata.Bundleable;

/**
 * Puts tasks into an intent's extras and takes them out again: the extra "tasks" holds a JSON
 * array with one object per task, as its converter maps it ({"identifier": worker key, "action":
 * ..., and the task's values}). Reading tries each known converter until one builds a task.
 */
public final class BundleWriter {
    public static final String TAG = App.logTag("BundleWriter");
    public static final String EXTRA_TASKS = "tasks";
    /** The converters of every task that can travel in an intent. */
    static final String[] CONVERTERS = {
            "eu.lorvebex.sdn.garbenex.core.tasks.ScanTask$Converter",
            "eu.lorvebex.sdn.garbenex.core.tasks.DeleteTask$Converter",
            "eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask$Converter",
            "eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask$Converter",
            "eu.lorvebex.sdn.duplicates.core.tasks.ScanTask$Converter",
            "eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask$Converter",
            "eu.lorvebex.sdn.databases.core.tasks.ScanTask$Converter",
            "eu.lorvebex.sdn.databases.core.tasks.VacuumTask$Converter",
            "eu.lorvebex.sdn.quabefen.core.tasks.ScanTask$Converter",
            "eu.lorvebex.sdn.quabefen.core.tasks.DeleteTask$Converter",
            "eu.lorvebex.sdn.miscworker.core.tasks.RebootTask$Converter",
    };

    /**
     * Each task's converter must have a public no-argument constructor. Otherwise the whole write
     * fails with IllegalArgumentException, not just that task. An empty list gives "[]".
     */
    public Bundle write(List<? extends Bundleable> tasks) {
        JSONArray array = new JSONArray();
        for (Bundleable task : tasks) {
            try {
                Bundleable.BaseConverter converter = (Bundleable.BaseConverter) task.getConverterClass().newInstance();
                array.put(new JSONObject(converter.toMap((WorkerTask) task)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No converter for " + task, e);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TASKS, array.toString());
        return bundle;
    }

    public List<WorkerTask> readTasks(Bundle extras) {
        ArrayList<WorkerTask> tasks = new ArrayList<>();
        // No extras, or no "tasks" string, gives an empty list, never null.
        if (extras == null || extras.getString(EXTRA_TASKS) == null) return tasks;
        try {
            JSONArray array = new JSONArray(extras.getString(EXTRA_TASKS));
            for (int i = 0; i < array.length(); i++) {
                Map<String, Object> values = toMap(array.getJSONObject(i));
                WorkerTask task = createTask(values);
                // A task no converter knows is logged and skipped; the others are still returned.
                if (task == null) Logger2.tag(TAG).warn("No task for %s", values);
                else tasks.add(task);
            }
        } catch (JSONException e) {
            // Broken JSON stops reading. Tasks read before the error are kept and returned; the
            // rest are lost.
            Logger2.tag(TAG).error(e, "Unreadable tasks");
        }
        return tasks;
    }

    /** An intent from outside is valid when every task in it is one that a converter knows. */
    public boolean isValid(Intent intent) {
        // Stricter than readTasks: there must be at least one task, and a single unknown task
        // makes the whole intent invalid instead of being skipped.
        if (!hasTasks(intent)) return false;
        try {
            JSONArray array = new JSONArray(intent.getExtras().getString(EXTRA_TASKS));
            if (array.length() == 0) return false;
            for (int i = 0; i < array.length(); i++) {
                if (createTask(toMap(array.getJSONObject(i))) == null) return false;
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean hasTasks(Intent intent) {
        // Only checks that the extra is there; its content is not parsed here.
        return intent.getExtras() != null && intent.getExtras().getString(EXTRA_TASKS) != null;
    }

    /**
     * Converters are tried in CONVERTERS order and the first non-null task wins, so a map two
     * converters accept goes to the earlier one. A missing class or a failing converter only skips
     * that one.
     */
    static WorkerTask createTask(Map<String, Object> values) {
        for (String name : CONVERTERS) {
            try {
                Bundleable.BaseConverter converter = (Bundleable.BaseConverter) Class.forName(name).newInstance();
                WorkerTask task = converter.createTask(values);
                if (task != null) return task;
            } catch (ReflectiveOperationException | RuntimeException e) {
                Logger2.tag(TAG).debug("Converter %s: %s", name, e);
            }
        }
        return null;
    }

    /**
     * Nested objects become maps, and JSON null becomes null. Arrays become lists whose elements
     * stay as JSON gives them. Example: {"a":[{"b":1}],"c":null} gives a as a List holding a
     * JSONObject, and c mapped to null.
     */
    static Map<String, Object> toMap(JSONObject json) throws JSONException {
        HashMap<String, Object> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) value = toMap((JSONObject) value);
            else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) list.add(array.get(i));
                value = list;
            } else if (value == JSONObject.NULL) value = null;
            values.put(key, value);
        }
        return values;
    }
}
