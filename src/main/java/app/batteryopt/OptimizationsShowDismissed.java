/*
 * Step transform the state handler posts when the step has no result and optimizations are
 * enabled: it returns a copy holding a new BatteryOptimizationsResult, with false as the flag.
 */
package app.batteryopt;

import kotlin.jvm.functions.Function1;

import setup.batteryoptimizations.BatteryOptimizationsStep;

public final class OptimizationsShowDismissed extends kotlin.jvm.internal.Lambda implements Function1 {
    public static final OptimizationsShowDismissed INSTANCE = new OptimizationsShowDismissed();

    public OptimizationsShowDismissed() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        BatteryOptimizationsStep step = (BatteryOptimizationsStep) obj;
        checks.Preconditions.checkNotNullParameter("it", step);
        // Once a step carrying this result comes back, the handler's result-is-null checks fail
        // and it posts nothing further.
        return BatteryOptimizationsStep.copy(step, new BatteryOptimizationsStep.BatteryOptimizationsResult(), false, 2);
    }
}
