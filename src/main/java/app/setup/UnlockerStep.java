package app.setup;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.unlocker.ui.UnlockerFragment;
import setup2.SetupStep;

/**
 * The step asking to update the unlocker app: the version it needs at least (code and name) and
 * the result once that version is installed.
 */
public final class UnlockerStep implements SetupStep {
    /**
     * Compared with the installed versionCode; requiredLabel is the same version in readable form.
     */
    public final long requiredCode;
    public final String requiredLabel;
    public final StepAction result;

    public UnlockerStep(long requiredCode, String requiredLabel, StepAction result) {
        this.requiredCode = requiredCode;
        this.requiredLabel = requiredLabel;
        this.result = result;
    }

    @Override
    public Class<? extends Fragment> getFragment() {
        return UnlockerFragment.class;
    }

    @Override
    public StepAction getAction() {
        return result;
    }

    @Override
    public int getLabel() {
        return R.string.unlocker;
    }

    @Override
    public StepType getType() {
        return StepType.UNLOCKER;
    }

    @Override
    public boolean isCompleted() {
        // Always false, because the factory creates this step only while the installed unlocker is
        // too old.
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UnlockerStep)) return false;
        UnlockerStep other = (UnlockerStep) o;
        // Value equality over all three fields, so hashCode() must hash the same three.
        return requiredCode == other.requiredCode && Objects.equals(requiredLabel, other.requiredLabel) && Objects.equals(result, other.result);
    }

    @Override
    public int hashCode() {
        return Objects.hash(requiredCode, requiredLabel, result);
    }

    @Override
    public String toString() {
        return "UnlockerStep(requiredCode=" + requiredCode + ", requiredLabel=" + requiredLabel + ", result=" + result + ")";
    }

    /**
     * The result once the required version is installed.
     */
    public static final class NoResult implements StepAction {
    }
}
