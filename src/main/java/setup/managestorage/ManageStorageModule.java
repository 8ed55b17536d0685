/*
 * Setup step group for the all-files storage permission, active only on API 30 and above.
 * createStep returns a ManageStorageStep when a check is forced or the permission is missing. That
 * step's action is an EmptyManageStorageResult only if the permission is already granted.
 * isPermissionGranted asks StoragePermissions.isExternalStorageManager and treats a
 * NoSuchMethodError as not granted. addSteps and setSteps ignore their input.
 */
package setup.managestorage;

import android.content.Context;

import eu.lorvebex.sdn.App;

import app.core.SdkVersions;
import app.di.SDMEnvironment;

import logging.Logger2;

import permissions.StoragePermissions;

import setup2.SetupStep;
import setup2.StepGroup;

import java.util.List;

public final class ManageStorageModule implements StepGroup {
    public static final String logTag;
    public final SDMEnvironment sdmEnvironment;
    public final SetupStep.StepType type;

    static {
        String logTag2 = App.logTag("Setup", "ManageStorage", "Module");
        logTag = logTag2;
    }

    public ManageStorageModule(Context context, SDMEnvironment sdmEnvironment2) {
        this.sdmEnvironment = sdmEnvironment2;
        this.type = SetupStep.StepType.MANAGE_STORAGE;
    }

    @Override // setup2.StepGroup
    public final SetupStep createStep(boolean shouldCheckPermissions) {
        if (!SdkVersions.isAtLeastApi30()) {
            return null;
        }
        // Cases: not forced and granted gives null; forced and granted gives a step with an
        // EmptyManageStorageResult action; not granted gives a step with a null action. The
        // permission is queried twice here, so both debug lines can be logged.
        if (shouldCheckPermissions || !isPermissionGranted()) {
            // Every step built here passes false as skippable, so its isCompleted returns false.
            return new ManageStorageStep(isPermissionGranted() ? new ManageStorageStep.EmptyManageStorageResult() : null, false);
        }
        return null;
    }

    @Override // setup2.StepGroup
    public final SetupStep.StepType getType() {
        return this.type;
    }

    @Override // setup2.StepGroup
    public final void addSteps(List<? extends SetupStep> addSteps) {
    }

    @Override // setup2.StepGroup
    public final void setSteps(List<? extends SetupStep> steps) {
    }

    public final boolean isPermissionGranted() {
        SDMEnvironment environment = this.sdmEnvironment;
        // Throws NullPointerException if sdmEnvironment is null; the object is otherwise unused
        // here.
        environment.getClass();
        boolean granted = false;
        if (SdkVersions.isAtLeastApi30()) {
            try {
                granted = StoragePermissions.isExternalStorageManager();
            } catch (NoSuchMethodError e) {
                Logger2.tag(SDMEnvironment.LOG_TAG).error(e, "isExternalStorageManager is not available despite API30+");
            }
        }
        if (granted) {
            Logger2.tag(logTag).debug("MANAGE_EXTERNAL_STORAGE permission has already been granted. Progressing...");
            return true;
        }
        Logger2.tag(logTag).debug("MANAGE_EXTERNAL_STORAGE missing. Requesting...");
        return false;
    }
}
