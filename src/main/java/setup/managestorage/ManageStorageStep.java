/*
 * Describes the storage access setup step: it shows ManageStorageFragment, uses the storage_access
 * label, and carries an optional action plus a flag. isCompleted returns that flag, so steps built
 * by ManageStorageModule with false are never reported complete. Equality and hashing use both
 * fields.
 */
package setup.managestorage;

import androidx.fragment.app.Fragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.modules.managestorage.ui.ManageStorageFragment;

import java.util.Objects;

import setup2.SetupStep;

public final class ManageStorageStep implements SetupStep {
    public final SetupStep.StepAction result;
    public final boolean skippable;

    /**
     * Marker action with no state; it does not override equals, so two instances are unequal, and
     * steps holding separate instances are unequal too.
     */
    public static final class EmptyManageStorageResult implements SetupStep.StepAction {
    }

    public ManageStorageStep() {
        this(null, false);
    }

    public ManageStorageStep(SetupStep.StepAction stepAction, boolean z) {
        this.result = stepAction;
        this.skippable = z;
    }

    @Override
    public final Class<? extends Fragment> getFragment() {
        return ManageStorageFragment.class;
    }

    @Override
    public final SetupStep.StepAction getAction() {
        return this.result;
    }

    @Override
    public final boolean isCompleted() {
        return this.skippable;
    }

    @Override
    public final SetupStep.StepType getType() {
        return SetupStep.StepType.MANAGE_STORAGE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ManageStorageStep)) {
            return false;
        }
        ManageStorageStep manageStorageStep = (ManageStorageStep) obj;
        if (Objects.equals(this.result, manageStorageStep.result) && this.skippable == manageStorageStep.skippable) {
            return true;
        }
        return false;
    }

    @Override
    public final int getLabel() {
        return R.string.storage_access;
    }

    @Override
    public final int hashCode() {
        SetupStep.StepAction stepAction = this.result;
        // Action hash times 31 plus 1 when skippable: a null action with skippable true hashes to
        // 1, and with false to 0.
        return (this.skippable ? 1 : 0) + ((stepAction == null ? 0 : stepAction.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ManageStorageStep(result=");
        sb.append(this.result);
        sb.append(", skippable=");
        return sb.append(this.skippable).append(')').toString();
    }
}
