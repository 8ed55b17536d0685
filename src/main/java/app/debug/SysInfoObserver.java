/*
 * Follows the DebugSettings2 options stream on the io scheduler. One OptionsChangeObserver filters
 * out repeats and high levels, and a second stores each passing value in options. throttleFirst
 * then forwards at most one value per second to the CallbackAdapter.
 */
package app.debug;

import android.annotation.SuppressLint;

import app.rx.callbacks.CallbackAdapter;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@SuppressLint({"NewApi"})
public final class SysInfoObserver implements DebugModule {
    public static final String TAG = App.logTag("Debug", "SysInfoModule");
    public DebugOptions options;

    public SysInfoObserver() {
        DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
        this.options = new DebugOptions(null, 5, false);

        Observable sub = DebugSettings2.options.stream.observeOn(Schedulers.io());
        OptionsChangeObserver observer = new OptionsChangeObserver(this);
        Observable mappedStream = sub.filter(
                observer);
        OptionsChangeObserver observer_2 = new OptionsChangeObserver(this);
        Observable ioProp = mappedStream.doOnNext(
                observer_2);
        // Storing happens before the throttle, so options the throttle drops are still recorded,
        // and a later identical value is filtered out.
        ioProp.throttleFirst(1L, TimeUnit.SECONDS).subscribe(new CallbackAdapter(12, debugSettings), Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION);
    }
}
