package app.batteryopt;

import pd.Function1;

import setup.batteryoptimizations.BatteryOptimizationsStep;

/**
 * Clears the result and sets the flag true, passing mask 1 to copy; the output matches
 * OptimizationsHideDefault.
 */
public final class OptimizationsHideDismissed extends qd.d implements Function1 {
    public static final OptimizationsHideDismissed INSTANCE = new OptimizationsHideDismissed();

    public OptimizationsHideDismissed() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        BatteryOptimizationsStep step = (BatteryOptimizationsStep) obj;
        qd.c_2.f("it", step);
        return BatteryOptimizationsStep.copy(step, null, true, 1);
    }
}
