/*
 * Supplies the storage-access setup step to the setup flow. createStep combines a stored
 * don't-show flag, the SDK version, the storage list and the root context, and returns either a
 * fresh KitKatIssueSetupStep or null. addSteps and setSteps only check their argument for null and
 * keep nothing.
 */
package setup.kitkat;

import android.content.SharedPreferences;

import app.core.RootManager;
import app.core.SdkVersions;

import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;

import checks.Preconditions;

import setup2.SetupStep;
import setup2.StepGroup;

import java.util.Iterator;
import java.util.List;

public final class KitKatIssueStepProvider implements StepGroup {
    public final SharedPreferences preferences;
    /**
     * Holds the same SharedPreferences object as preferences.
     */
    public final SharedPreferences prefs;
    public final StorageManager storageManager;
    public final RootManager rootManager;
    public final SetupStep.StepType type;

    public KitKatIssueStepProvider(SharedPreferences sharedPreferences, StorageManager storageManager, RootManager rootManager) {
        Preconditions.checkParameter("preferences", sharedPreferences);
        Preconditions.checkParameter("storageManager", storageManager);
        Preconditions.checkParameter("rootManager", rootManager);
        this.preferences = sharedPreferences;
        this.prefs = sharedPreferences;
        this.storageManager = storageManager;
        this.rootManager = rootManager;
        this.type = SetupStep.StepType.KITKATISSUE;
    }

    @Override
    public final void addSteps(List<? extends SetupStep> list) {
        Preconditions.checkParameter("steps", list);
    }

    public final Storage findSecondaryStorage() {
        Object candidate;
        // Walks the SDCARD-location storages in the order StorageManager returns them and takes
        // the first one with the SECONDARY flag, or null when none has it.
        Iterator it = this.storageManager.getStorages(Location.SDCARD, false).iterator();
        while (true) {
            if (it.hasNext()) {
                candidate = it.next();
                if (((Storage) candidate).hasFlags(Storage.Flag.SECONDARY)) {
                    break;
                }
            } else {
                candidate = null;
                break;
            }
        }
        return (Storage) candidate;
    }

    public final Storage getStorage() {
        return findSecondaryStorage();
    }

    // Only offered on API 19 with a secondary SD card, no root and unless the user dismissed it.
    @Override
    public final SetupStep createStep(boolean flag) {
        // The storage lookup runs first, on every call, whatever the SDK version.
        Storage secondaryStorage = findSecondaryStorage();
        boolean showStep = false;
        if (!this.preferences.getBoolean("general.storage.kitkatissue.dontshow", false) && SdkVersions.SDK_INT == 19) {
            showStep = true;
        }
        // Example: on API 19 with the preference unset and an SD card present, a rooted device
        // gets null here and an unrooted one gets a new step. The flag argument plays no part in
        // this.
        if (showStep && secondaryStorage != null && !this.rootManager.getRootContext().isAvailable()) {
            return new KitKatIssueSetupStep(null);
        }
        return null;
    }

    @Override
    public final SetupStep.StepType getType() {
        return this.type;
    }

    @Override
    public final void setSteps(List<? extends SetupStep> list) {
        Preconditions.checkParameter("steps", list);
    }
}
