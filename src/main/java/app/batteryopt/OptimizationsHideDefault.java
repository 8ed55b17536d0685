/*
 * Step transform used as a BatteryOptimizationsRequest provider: it returns a copy of the given
 * step, built by BatteryOptimizationsStep.copy, with a null result and true as the flag argument.
 */
package app.batteryopt;

import kotlin.jvm.functions.Function1;

import setup.batteryoptimizations.BatteryOptimizationsStep;

public final class OptimizationsHideDefault extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final OptimizationsHideDefault INSTANCE = new OptimizationsHideDefault();

    public OptimizationsHideDefault() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        BatteryOptimizationsStep step = (BatteryOptimizationsStep) obj;
        checks.Preconditions.checkNotNullParameter("it", step);
        // These are the same arguments OptimizationsHideDismissed passes, so either transform
        // yields an equivalent step.
        return BatteryOptimizationsStep.copy(step, null, true, 1);
    }
}
