package app.setup.module;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.storage.ui.StorageFragment;
import setup2.SetupStep;

/**
 * The external storage step: its result once access is granted, and whether it may be skipped.
 */
public final class ModuleState implements SetupStep {
    public final StepAction result;
    /**
     * isCompleted() returns this value. StorageModule always passes false.
     */
    public final boolean value;

    public ModuleState(StepAction result, boolean value) {
        this.result = result;
        this.value = value;
    }

    @Override
    public Class<? extends Fragment> getFragment() {
        return StorageFragment.class;
    }

    @Override
    public StepAction getAction() {
        return result;
    }

    @Override
    public int getLabel() {
        return R.string.storage_access;
    }

    @Override
    public StepType getType() {
        return StepType.READ_WRITE_STORAGE;
    }

    @Override
    public boolean isCompleted() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when result (null allowed) and value both match. hashCode() combines the same
        // two fields.
        return o instanceof ModuleState && Objects.equals(result, ((ModuleState) o).result) && value == ((ModuleState) o).value;
    }

    @Override
    public int hashCode() {
        // For example, a null result with value true gives 0 * 31 + 1 = 1.
        return Objects.hashCode(result) * 31 + (value ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ModuleState(result=" + result + ", value=" + value + ")";
    }

    /**
     * The result of a granted step.
     */
    public static final class Unset implements StepAction {
    }
}
