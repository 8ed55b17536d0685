/*
 * A change function for DebugSettings2.updateOptions: given the current options, it returns a copy
 * built with 2 and the stored verbose flag.
 */
package app.debug;

import kotlin.jvm.functions.Function1;

public final class OptionsVerbosityUpdater extends kotlin.jvm.internal.Lambda<DebugOptions> implements Function1<DebugOptions, DebugOptions> {
    public final boolean verbose;

    public OptionsVerbosityUpdater(boolean verbose) {
        super(1);
        this.verbose = verbose;
    }

    @Override
    public final DebugOptions invoke(DebugOptions debugOptions) {
        checks.Preconditions.checkNotNullParameter("it", debugOptions);
        return DebugOptions.copy$default(debugOptions, 2, verbose, null, 4);
    }
}
