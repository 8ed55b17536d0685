package legacymodule;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.legacy.ui.LegacyHintFragment;
import setup2.SetupStep;

/**
 * The legacy hint step: its outcome once shown, and whether it may be skipped (info).
 */
public final class LegacyState implements SetupStep {
    public final StepAction outcome;
    public final boolean info;

    public LegacyState(StepAction outcome, boolean info) {
        this.outcome = outcome;
        this.info = info;
    }

    @Override
    public Class<? extends Fragment> getFragment() {
        return LegacyHintFragment.class;
    }

    @Override
    public StepAction getAction() {
        // Null until an outcome is set. LegacyModule creates the step without one.
        return outcome;
    }

    @Override
    public int getLabel() {
        // The step is labelled with the app's name.
        return R.string.app_name;
    }

    @Override
    public StepType getType() {
        return StepType.LEGACY_HINT;
    }

    @Override
    public boolean isCompleted() {
        // The step counts as completed exactly when info is set, and LegacyModule always sets it.
        return info;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when the outcome and info match. Two null outcomes count as equal.
        return o instanceof LegacyState && Objects.equals(outcome, ((LegacyState) o).outcome) && info == ((LegacyState) o).info;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares.
        return Objects.hashCode(outcome) * 31 + (info ? 1 : 0);
    }

    @Override
    public String toString() {
        return "LegacyState(outcome=" + outcome + ", info=" + info + ")";
    }

    /**
     * The outcome once the hint was shown.
     */
    public static final class Completion implements StepAction {
    }
}
