package app.core;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A value loaded by its initializer when first needed and changed only through update(); every
 * change runs in order on the value's own thread, and stream/updates emit the current value to
 * each subscriber and then every new one.
 */
public final class Lazy<T> {
    public final String tag = "SDM:Lazy";
    public final boolean debug = false;
    public final Object lock = new Object();
    public final Set<Long> activeIds = new HashSet<>();
    public final Function0<? extends T> initializer;
    /** The single thread that initializes and updates this value. */
    public final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Lazy");
        thread.setDaemon(true);
        return thread;
    }));
    /**
     * Replays the latest entry to each new subscriber. toSerialized allows onNext from several
     * threads.
     */
    public final Subject<Entry<T>> subject = BehaviorSubject.<Entry<T>>create().toSerialized();
    public final Subject<Update<T>> updateQueue = PublishSubject.<Update<T>>create().toSerialized();
    public final Subject<Runnable> postActions = PublishSubject.<Runnable>create().toSerialized();
    public final Observable<T> stream;
    public final Observable<T> updates;
    public Entry<T> current;
    private final AtomicLong ids = new AtomicLong();

    public Lazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
        // Queued updates are observed on the single scheduler thread, so they run one at a time in
        // queue order.
        updateQueue.observeOn(scheduler).subscribe(new StateUpdateConsumer(this, 0), new StateUpdateConsumer(this, 1));
        postActions.observeOn(scheduler).subscribe(Runnable::run);
        // Subscribers receive only values, never the entry ids.
        stream = subject.doOnSubscribe(new StateUpdateConsumer(this, 2)).map(entry -> entry.value);
        updates = stream;
    }

    /** Loads the first value; the caller holds the lock. */
    public void initialize() {
        // Id 0 marks the initial value. Update ids start at 1 because incrementAndGet runs first.
        current = new Entry<>(0L, initializer.invoke());
    }

    /** Queues a change: updater gets the current value and returns the next (null keeps it). */
    public void update(Function1<? super T, ? extends T> updater) {
        // No callback is given, so the update falls back to the no-op one.
        Update<T> update = new Update<T>(ids.incrementAndGet(), updater::invoke, null);
        updateQueue.onNext(update);
    }

    public static final class Entry<T> {
        public final long id;
        public final T value;

        public Entry(long id, T value) {
            this.id = id;
            this.value = value;
        }

        /**
         * Keeps the value and replaces only the id.
         */
        public static <T> Entry<T> withId(Entry<T> entry, long id) {
            return new Entry<>(id, entry.value);
        }

        @Override
        public String toString() {
            return "Entry(id=" + id + ", value=" + value + ")";
        }
    }

    /** Told when its update failed; the value then stays as it was. */
    public interface Callback {
        void onError(Throwable error);
    }

    /** Maps the current value to the next one. */
    public interface Updater<T> {
        T apply(T value);
    }

    public static final class Update<T> {
        public final long id;
        public final Updater<T> updater;
        public final Callback callback;

        public Update(long id, Updater<T> updater, Callback callback) {
            this.id = id;
            this.updater = updater;
            // A null callback becomes a no-op, so error handling never needs a null check.
            this.callback = callback != null ? callback : error -> { };
        }

        @Override
        public String toString() {
            return "Update(id=" + id + ")";
        }
    }
}
