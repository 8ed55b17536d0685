/*
 * Watches debug option updates and, for each changed value at level 4 or below that survives a
 * one-second throttle, maps it through flatMapSingle. Results and errors go to two RxMapper
 * instances. EnvPrinterSubscriber serves as both the filter and the doOnNext step that stores the
 * options here.
 */
package app.debug;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import billing.ListMapper;

public final class EnvPrinterModule implements DebugModule {
    public static final String TAG = App.logTag("Debug", "EnvPrinter");
    public DebugOptions options;

    public EnvPrinterModule() {
        DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
        // Starting at level 5 makes the first update that differs and has level 4 or below pass
        // the filter.
        this.options = new DebugOptions(null, 5, false);
        Observable observed = DebugSettings2.options.updates.observeOn(Schedulers.io());
        Consumer consumer = Functions.emptyConsumer();
        Action action = Functions.EMPTY_ACTION;
        Observable source = observed.filter(new EnvPrinterSubscriber(this)).doOnNext(new EnvPrinterSubscriber(this)).throttleFirst(1L, TimeUnit.SECONDS);
        // flatMapSingle subscribes to each inner Single without waiting for the previous one, so
        // results may arrive out of order.
        source.flatMapSingle(new ListMapper(27)).subscribe(new RxMapper(0), new RxMapper(1), action);
    }
}
