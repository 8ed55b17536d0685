/*
 * Logs the app's version details whenever the debug options change to a new value at level 4 or
 * below. ApkInfoSubscriber fills three roles in the chain, chosen by its kind: 0 is the filter, 1
 * is the doOnNext step that stores the options here, and 2 is the subscriber that logs.
 */
package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class ApkInfoModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "ApkInfo");
    public DebugOptions options;
    public final DebugSettings settings;

    public ApkInfoModule() {
        DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
        this.settings = debugSettings;
        // Starting at level 5 means the first update that differs from these options and has level
        // 4 or lower passes the filter.
        this.options = new DebugOptions(null, 5, false);
        Observable observed = DebugSettings2.options.updates.observeOn(Schedulers.io());
        Consumer consumer = Functions.emptyConsumer();
        Action action = Functions.EMPTY_ACTION;
        // doOnNext stores each passing value before the throttle, so the filter's last-value
        // comparison stays current even for updates that throttleFirst later drops.
        observed.filter(new ApkInfoSubscriber(this, 0)).doOnNext(new ApkInfoSubscriber(this, 1)).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new ApkInfoSubscriber(this, 2), Functions.ON_ERROR_MISSING, action);
    }
}
