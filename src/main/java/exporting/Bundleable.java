package exporting;

import java.util.HashMap;
import java.util.Map;

import app.worker.WorkerTask;
import app.worker.WorkerType;

/**
 * A task that can be written to and rebuilt from a parameter map (as an external intent hands it
 * in), through the converter class it names.
 */
public interface Bundleable<C extends Bundleable.Converter> {
    Class<C> converterClass();

    abstract class Converter {
        /**
         * The task the map describes, or null when the map is meant for another converter.
         */
        public abstract WorkerTask createTask(Map<String, Object> data);

        public abstract HashMap<String, Object> toParams(WorkerTask task);

        /**
         * True when the map's "identifier" names the given worker type.
         */
        public static boolean hasWorkerType(Map<String, Object> data, WorkerType type) {
            return type.toString().equals(data.get("identifier"));
        }

        public static boolean hasAction(String action, Map<String, Object> data) {
            return action.equals(data.get("action"));
        }
    }
}
