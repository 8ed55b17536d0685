/*
 * Turns a DebugOptions into a copy whose third value is null, through one shared instance.
 */
package app.debug2;

import app.debug.DebugOptions;

import kotlin.jvm.functions.Function1;

public final class DefaultFilterFunction extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final DefaultFilterFunction INSTANCE = new DefaultFilterFunction();

    public DefaultFilterFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        DebugOptions it = (DebugOptions) o;
        // Mask 3 (binary 11) keeps the first two values of it, so the 0 and false passed here are
        // ignored.
        return DebugOptions.copy$default(it, 0, false,
                null, 3);
    }
}
