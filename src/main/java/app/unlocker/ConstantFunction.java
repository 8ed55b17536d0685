package app.unlocker;

import pd.Function1;

public final class ConstantFunction extends qd.d implements Function1 {
    public final UnlockerData data;

    public ConstantFunction(UnlockerData unlockerData) {
        super(1);
        this.data = unlockerData;
    }

    @Override // pd.Function1
    public final Object c(Object obj) {
        // Ignores its argument and always returns the captured data.
        return this.data;
    }
}
