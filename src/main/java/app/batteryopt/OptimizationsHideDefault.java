package app.batteryopt;

import pd.Function1;

import setup.batteryoptimizations.BatteryOptimizationsStep;

/**
 * Clears the result and sets the flag true, passing mask 1 to copy.
 */
public final class OptimizationsHideDefault extends qd.d implements Function1 {
    public static final OptimizationsHideDefault INSTANCE = new OptimizationsHideDefault();

    public OptimizationsHideDefault() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        BatteryOptimizationsStep step = (BatteryOptimizationsStep) obj;
        qd.c_2.f("it", step);
        return BatteryOptimizationsStep.copy(step, null, true, 1);
    }
}
