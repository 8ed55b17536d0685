/*
 * A one-argument function that ignores its input and always returns the UnlockerData it was built
 * with.
 */
package app.unlocker;

import kotlin.jvm.functions.Function1;

public final class ConstantFunction extends kotlin.jvm.internal.Lambda implements Function1 {
    public final UnlockerData data;

    public ConstantFunction(UnlockerData unlockerData) {
        super(1);
        this.data = unlockerData;
    }

    @Override // pd.Function1
    public final Object invoke(Object obj) {
        return this.data;
    }
}
