package taskdata;

import java.util.HashMap;
import java.util.Map;

import app.worker.WorkerTask;
import app.worker.WorkerType;

/**
 * A task that can travel in an intent (scheduler alarms, notification actions, other apps): its
 * converter turns it into a map of plain values and back. tasks.BundleWriter writes and reads
 * those maps.
 */
public interface Bundleable<ConverterT extends Bundleable.BaseConverter> {
    Class<ConverterT> getConverterClass();

    abstract class BaseConverter {
        /** The task the map describes, or null when it is for another worker or action. */
        public abstract WorkerTask createTask(Map values);

        public abstract HashMap toMap(WorkerTask task);

        /** The map's "identifier" names the worker, as WorkerType's key. */
        public static boolean isForWorker(Map values, WorkerType type) {
            // Called on the key's side, so a map without "identifier" gives false rather than
            // throwing.
            return type.key.equals(values.get("identifier"));
        }

        public static boolean isAction(String action, Map values) {
            // action must not be null; a missing "action" entry just gives false.
            return action.equals(values.get("action"));
        }

        // The same checks under the names the tools' converters use.

        public static boolean hasWorkerType(Map values, WorkerType type) {
            // Plain aliases that add nothing to isForWorker and isAction, so changing either of
            // those changes all of them.
            return isForWorker(values, type);
        }

        public static boolean isWorkerType(Map values, WorkerType type) {
            return isForWorker(values, type);
        }

        public static boolean matchesType(Map values, WorkerType type) {
            return isForWorker(values, type);
        }

        public static boolean hasAction(String action, Map values) {
            return isAction(action, values);
        }

        public static boolean matchesAction(String action, Map values) {
            return isAction(action, values);
        }
    }
}
