package rxscope;

import java.util.EnumMap;
import java.util.Map;

import eu.lorvebex.sdn.App;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Holds the subscriptions made for each scope of a screen (its view), so that all of one scope
 * can be ended together. Only the merged callbacks (app.rx.callbacks.CallbackAdapter) use it.
 */
public class ScopeBinder {
    public static final String TAG = App.logTag("ScopeBinder");
    /**
     * One CompositeDisposable per event, all made in the constructor, so a lookup by event never
     * finds no entry.
     */
    public final Map<Scope.Event, CompositeDisposable> disposables = new EnumMap<>(Scope.Event.class);

    public ScopeBinder() {
        // Each event gets its own container, so ending one scope leaves the others alone.
        for (Scope.Event event : Scope.Event.values()) disposables.put(event, new CompositeDisposable());
    }

    /**
     * A scope, named by the event that ends it.
     */
    public static final class Scope {
        public final Event event;

        public Scope(Event event) {
            this.event = event;
        }

        public enum Event {
            VIEW
        }
    }

    /**
     * A value together with the scope it was emitted in.
     */
    public static final class ScopedValue<T> {
        public final Scope scope;
        public final T value;

        public ScopedValue(Scope scope, T value) {
            this.scope = scope;
            this.value = value;
        }
    }
}
