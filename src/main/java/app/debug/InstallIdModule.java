/*
 * Logs the install ID from the given store whenever the debug options change to a new value at
 * level 4 or below. InstallIdSubscriber fills the filter, store and log steps by kind, and this
 * module's options field is the state those steps share.
 */
package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import app.core.InstallIdStore;

public final class InstallIdModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "InstallID");
    public DebugOptions options;
    public final InstallIdStore store;

    public InstallIdModule(InstallIdStore installIdStore) {
        DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
        this.store = installIdStore;
        // Level 5 is above the filter's cap, so an initial update at level 4 or below that differs
        // from this value passes.
        this.options = new DebugOptions(null, 5, false);
        Observable observed = DebugSettings2.options.updates.observeOn(Schedulers.io());
        Consumer consumer = Functions.emptyConsumer();
        Action action = Functions.EMPTY_ACTION;
        // doOnNext stores each passing value before the throttle, so values dropped by
        // throttleFirst still update the comparison.
        observed.filter(new InstallIdSubscriber(this, 0)).doOnNext(new InstallIdSubscriber(this, 1)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new InstallIdSubscriber(this, 2), Functions.ON_ERROR_MISSING, action);
    }
}
