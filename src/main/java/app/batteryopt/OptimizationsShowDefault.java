package app.batteryopt;

import pd.Function1;

import setup.batteryoptimizations.BatteryOptimizationsStep;

/**
 * Sets a new result with the flag false, passing mask 2 to copy.
 */
public final class OptimizationsShowDefault extends qd.d implements Function1 {
    public static final OptimizationsShowDefault INSTANCE = new OptimizationsShowDefault();

    public OptimizationsShowDefault() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        BatteryOptimizationsStep step = (BatteryOptimizationsStep) obj;
        qd.c_2.f("it", step);
        return BatteryOptimizationsStep.copy(step, new BatteryOptimizationsStep.BatteryOptimizationsResult(), false, 2);
    }
}
