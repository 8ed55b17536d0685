package da;

import app.setup2.StepState;
import pd.Function1;
import qd.LambdaBase;
import qd.Preconditions;

/**
 * Marks the step skippable and passes a null result to copy; the trailing 2 is passed through
 * unchanged.
 */
public final class UsageStatsGrantFunction extends LambdaBase implements Function1<StepState, StepState> {
    public static final UsageStatsGrantFunction INSTANCE = new UsageStatsGrantFunction(); 

    public UsageStatsGrantFunction() {
        super(1);
    }

    @Override
    public final StepState invoke(StepState stepState) {
        Preconditions.checkNotNullParameter("it", stepState);
        int flags = 5 & 0;
        return StepState.copy(stepState, true, null, 2);
    }
}
