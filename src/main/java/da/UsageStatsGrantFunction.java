/*
 * Stateless step-state transform shared through INSTANCE; invoke returns the StepState that
 * StepState.copy builds from the given state with the arguments true, null and 2.
 */
package da;

import app.setup2.StepState;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class UsageStatsGrantFunction extends Lambda<StepState> implements Function1<StepState, StepState> {
    public static final UsageStatsGrantFunction INSTANCE = new UsageStatsGrantFunction(); 

    public UsageStatsGrantFunction() {
        super(1);
    }

    @Override
    public final StepState invoke(StepState stepState) {
        Preconditions.checkNotNullParameter("it", stepState);
        int flags = 5 & 0;
        // UsageStatsStateHandler posts this transform when the step has no result, access is
        // missing, the user was prompted and the step is not skippable.
        return StepState.copy(stepState, true, null, 2);
    }
}
