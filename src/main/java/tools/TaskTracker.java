package tools;

import java.util.UUID;

/**
 * Follows submitted tasks; its events name the task they are about by id. Only the merged
 * callbacks (app.rx.callbacks.CallbackAdapter) use it.
 */
public final class TaskTracker {

    public static final class Event {
        /**
         * Id of the task this event is about; fixed at construction.
         */
        public final UUID id;

        public Event(UUID id) {
            this.id = id;
        }
    }
}
