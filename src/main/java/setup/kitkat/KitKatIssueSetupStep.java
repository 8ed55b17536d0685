/*
 * Describes the storage-access setup step shown by KitKatIssueFragment. It is a value object whose
 * only state is an optional StepAction, and it never reports itself completed.
 */
package setup.kitkat;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.kitkatissue.ui.KitKatIssueFragment;

import checks.Preconditions;

import setup2.SetupStep;

public final class KitKatIssueSetupStep implements SetupStep {
    public final StepAction result;

    /**
     * A StepAction with no members of its own.
     */
    public static final class EmptyStepResult implements StepAction {
    }

    public KitKatIssueSetupStep() {
        // The no-argument form leaves the action null, so getAction then returns null.
        this(null);
    }

    public KitKatIssueSetupStep(StepAction stepAction) {
        this.result = stepAction;
    }

    @Override
    public final Class<? extends Fragment> getFragment() {
        return KitKatIssueFragment.class;
    }

    @Override
    public final int getLabel() {
        return R.string.storage_access;
    }

    @Override
    public final StepType getType() {
        return SetupStep.StepType.KITKATISSUE;
    }

    @Override
    public final StepAction getAction() {
        return this.result;
    }

    @Override
    public final boolean isCompleted() {
        // Always false; the step itself never reports completion.
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KitKatIssueSetupStep)) {
            return false;
        }
        // Equality rests on the action alone, so two steps with null actions are equal. hashCode
        // agrees by returning 0 for null.
        return Preconditions.areEqual(this.result, ((KitKatIssueSetupStep) obj).result);
    }

    @Override
    public final int hashCode() {
        StepAction stepAction = this.result;
        if (stepAction == null) {
            return 0;
        }
        return stepAction.hashCode();
    }

    @Override
    public final String toString() {
        return "KitKatIssueSetupStep(result=" + this.result + ")";
    }
}
