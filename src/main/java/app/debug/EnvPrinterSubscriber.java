/*
 * Serves EnvPrinterModule as both the filter and the doOnNext step. It has no kind field: test
 * decides whether an update passes, and accept stores it in the module's options, which the next
 * test compares against.
 */
package app.debug;

import checks.Preconditions;
import util.LocaleUtils;

public final class EnvPrinterSubscriber implements io.reactivex.rxjava3.functions.Predicate, io.reactivex.rxjava3.functions.Consumer {
    public final EnvPrinterModule owner;

    public EnvPrinterSubscriber(EnvPrinterModule envPrinterModule) {
        this.owner = envPrinterModule;
    }

    // Only passes changed options at level 4 or below
    @Override
    public final boolean test(Object obj) {
        DebugOptions debugOptions = (DebugOptions) obj;
        EnvPrinterModule envPrinterModule = this.owner;
        Preconditions.checkNotNullParameter("this$0", envPrinterModule);
        DebugOptions previousOptions = envPrinterModule.options;
        Preconditions.checkNotNullExpressionValue("it", debugOptions);
        // Example: stored level 5 and an update at level 4 passes; an update at level 6 never
        // does, even when it differs.
        return !LocaleUtils.areEqual(previousOptions, debugOptions) && debugOptions.level <= 4;
    }

    @Override
    public final void accept(Object obj) {
        DebugOptions debugOptions = (DebugOptions) obj;
        EnvPrinterModule envPrinterModule = this.owner;
        Preconditions.checkNotNullParameter("this$0", envPrinterModule);
        Preconditions.checkNotNullExpressionValue("it", debugOptions);
        // Storing here means an identical later update fails test, so each distinct value passes
        // only once in a row.
        envPrinterModule.options = debugOptions;
    }
}
