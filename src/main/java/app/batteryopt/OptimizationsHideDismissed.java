/*
 * Step transform the state handler posts after the settings path when optimizations are still off:
 * it returns a copy of the step with its result cleared to null and true as the flag argument.
 */
package app.batteryopt;

import kotlin.jvm.functions.Function1;

import setup.batteryoptimizations.BatteryOptimizationsStep;

public final class OptimizationsHideDismissed extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final OptimizationsHideDismissed INSTANCE = new OptimizationsHideDismissed();

    public OptimizationsHideDismissed() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        BatteryOptimizationsStep step = (BatteryOptimizationsStep) obj;
        checks.Preconditions.checkNotNullParameter("it", step);
        // A null step fails the parameter check above before the copy is made.
        return BatteryOptimizationsStep.copy(step, null, true, 1);
    }
}
