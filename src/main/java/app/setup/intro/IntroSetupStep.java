/*
 * Describes the intro step of setup. It holds an optional StepAction and reports itself as never
 * completed. It gives the intro type, the app name as its label and IntroFragment as its screen.
 * Equality and hash depend only on the action.
 */
package app.setup.intro;

import androidx.fragment.app.Fragment;

import setup2.SetupStep;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.intro.ui.IntroFragment;

public final class IntroSetupStep implements SetupStep {

    public final StepAction result;

    public IntroSetupStep() {
        this(null);
    }

    public IntroSetupStep(StepAction result) {
        this.result = result;
    }

    @Override public StepAction getAction() {
        return result;
    }

    /**
     * Hard-coded to false; no state is checked.
     */
    @Override public boolean isCompleted() {
        return false;
    }

    @Override public StepType getType() {
        return StepType.INTRO;
    }

    @Override public int getLabel() {
        return R.string.app_name;
    }

    @Override public Class<? extends Fragment> getFragment() {
        return IntroFragment.class;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntroSetupStep)) {
            return false;
        }

        IntroSetupStep that = (IntroSetupStep) o;

        return checks.Preconditions.areEqual(result, that.result);
    }

    @Override public int hashCode() {
        // Uses the action's hash, or 0 when the step was built with no action.
        return result != null ? result.hashCode() : 0;
    }

    @Override public String toString() {
        return "IntroSetupStep(result=" + result + ")";
    }

    /**
     * A StepAction with no members, for use as an action value.
     */
    public static final class IntroStepResult implements StepAction {

    }
}
