package accessibility;

import eu.lorvebex.sdn.accessibility.core.ACCService;

/**
 * A job for the accessibility service (clearing app caches, custom app actions): the service runs
 * one at a time on a background thread, and hands its Result back through
 * AccServiceController.submit.
 */
public abstract class Task {

    /**
     * Does the work inside the running service; failures go into the result's error.
     */
    public abstract Result<?> execute(ACCService service);

    /**
     * What a task did; error is set when it failed or ended early.
     */
    public static class Result<TaskT extends Task> {
        public final TaskT task;
        /**
         * Not final, because the task sets it after building the result. Null means success.
         */
        public Exception error;

        public Result(TaskT task) {
            this.task = task;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "(task=" + task + ", error=" + error + ")";
        }
    }
}
