package app.debug;

import pd.Function1;

public final class OptionsVerbosityUpdater extends qd.d implements Function1<DebugOptions, DebugOptions> {
    public final boolean verbose;

    public OptionsVerbosityUpdater(boolean verbose) {
        super(1);
        this.verbose = verbose;
    }

    @Override
    public final DebugOptions c(DebugOptions debugOptions) {
        qd.c_2.f("it", debugOptions);
        // Sets the level to 2, which is within the isDebugEnabled range, and carries the verbose
        // flag; the final mask keeps the third field from the existing options.
        return DebugOptions.copy$default(debugOptions, 2, verbose, null, 4);
    }
}
