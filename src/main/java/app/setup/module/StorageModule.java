package app.setup.module;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

import app.core.SdkVersions;
import colors.ColorResolver;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import setup2.SetupStep;
import setup2.StepGroup;

/**
 * Offers the external storage step (read and write access to the shared storage) where that
 * access is a runtime permission and is not granted yet.
 */
public final class StorageModule implements StepGroup {
    public final Context context;
    public final StorageManager storageManager;

    public StorageModule(Context context, StorageManager storageManager) {
        this.context = context;
        this.storageManager = storageManager;
    }

    /**
     * True once the access is held (or needs no runtime permission): the storage step's view shows
     * its granted box and hides its Grant button on true.
     */
    public boolean needsSetup() {
        // Below API 23 storage permission is granted at install, so access counts as held there.
        return !SdkVersions.isAtLeastApi23()
                || ColorResolver.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Null below API 23, and when access is granted unless optional steps are asked for; a step
     * for granted access already carries its result.
     */
    @Override
    public SetupStep createStep(boolean includeOptional) {
        if (!SdkVersions.isAtLeastApi23()) return null;
        boolean granted = needsSetup();
        // A step for access that is already granted appears only when optional steps are included.
        if (!includeOptional && granted) return null;
        // A non-null result marks the step as granted. The step's value is false in both cases.
        return new ModuleState(granted ? new ModuleState.Unset() : null, false);
    }

    @Override
    public SetupStep.StepType getType() {
        return SetupStep.StepType.READ_WRITE_STORAGE;
    }

    @Override
    public void setSteps(List<? extends SetupStep> list) {
    }

    @Override
    public void addSteps(List<? extends SetupStep> list) {
    }
}
