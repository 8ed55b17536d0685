package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Module reacting to debug option changes at level 4 or below, throttled to one per second.
 */
public final class BuildPropModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "BuildProp");
    public DebugOptions options;

    public BuildPropModule() {
        DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
        // Initial level 5 keeps the filter closed until options really change to a lower level.
        this.options = new DebugOptions(null, 5, false);
        Observable observed = DebugSettings2.options.updates.observeOn(Schedulers.io());
        Consumer consumer = Functions.emptyConsumer();
        Action action = Functions.EMPTY_ACTION;
        // Same pipeline as the other modules: filter, store, throttle, then handle.
        observed.filter(new BuildPropSubscriber(this, 0)).doOnNext(new BuildPropSubscriber(this, 1)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new BuildPropSubscriber(this, 2), Functions.ON_ERROR_MISSING, action);
    }
}
