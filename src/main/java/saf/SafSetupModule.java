package saf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.core.MultiUser;
import app.core.RootManager;
import app.core.SdkVersions;
import app.os.OsStorageManager;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import eu.lorvebex.sdn.tools.storage.StorageTool;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import java.util.ArrayList;
import java.util.List;

import setup2.SetupStep;
import setup2.StepGroup;

import volume.MountPoint;

/**
 * Offers the storage access step when, without root, some sdcard or public data storage can't be
 * written through java.io; one request per such storage. Not offered again once the user said so,
 * unless asked for.
 */
public final class SafSetupModule implements StepGroup {
    public static final String TAG = App.logTag("Setup", "SAF");
    public final Context context;
    public final RootManager rootManager;
    public final StorageManager storageManager;
    public final SharedPreferences preferences;
    public final SafUriMapper safMapper;
    public final StorageTool storageTool;
    public final MultiUser multiUser;
    public final OsStorageManager storageManagerOS;

    public SafSetupModule(Context context, RootManager rootManager, StorageManager storageManager, SharedPreferences preferences, SafUriMapper safMapper, StorageTool storageTool, MultiUser multiUser, OsStorageManager storageManagerOS) {
        this.context = context;
        this.rootManager = rootManager;
        this.storageManager = storageManager;
        this.preferences = preferences;
        this.safMapper = safMapper;
        this.storageTool = storageTool;
        this.multiUser = multiUser;
        this.storageManagerOS = storageManagerOS;
    }

    @Override
    public SetupStep createStep(boolean includeOptional) {
        if (!SdkVersions.hasSafTreeSupport() || rootManager.getRootContext().isRooted()) {
            return null;
        }
        // The opt-out holds only when optional steps are not asked for; asked for, the step is
        // built anyway.
        if (!includeOptional && preferences.getBoolean("general.setup.saf.dontshowagain", false)) {
            return null;
        }
        List<SafRequest> requests = new ArrayList<>();
        // A copy, so adding the public data storages leaves the manager's list as it was.
        List<Storage> storages = new ArrayList<>(storageManager.getStorages(Location.SDCARD, false));
        storages.addAll(storageManager.getStorages(Location.PUBLIC_DATA, false));
        for (Storage storage : storages) {
            // A storage java.io can already write needs no grant and gets no request.
            if (storage.file.getJavaFile().canWrite()) {
                continue;
            }
            // A grant from an earlier run is read back here, so a request may start out granted.
            requests.add(new SafRequest(storage, storageTool.getStorageSize(storage).free, safMapper.isWritePermitted(storage.file),
                    volumeIntent(storage), new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)));
        }
        // Nothing to grant: no step.
        if (requests.isEmpty()) {
            return null;
        }
        // With everything granted already, the step may be left right away.
        boolean allGranted = true;
        for (SafRequest request : requests) {
            allGranted &= request.granted;
        }
        // The step starts with no result.
        return new SafSetupStep(requests, allGranted, null);
    }

    /**
     * The picker opened at the storage's volume, when the system knows the volume.
     */
    private Intent volumeIntent(Storage storage) {
        for (MountPoint volume : storageManagerOS.getVolumes()) {
            // The first volume whose directory the storage path starts with wins. Example:
            // "/storage/1234-ABCD/Android/data" matches a volume at "/storage/1234-ABCD".
            if (volume.getDirectory() != null && storage.file.getPath().startsWith(volume.getDirectory().getPath())) {
                return volume.getStorageVolume().createOpenDocumentTreeIntent();
            }
        }
        // No volume matched: the plain tree picker, the same as the fallback intent.
        return new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    }

    /**
     * Steps are built only through createStep; the list is ignored.
     */
    @Override
    public void addSteps(List<? extends SetupStep> list) {
    }

    @Override
    public SetupStep.StepType getType() {
        return SetupStep.StepType.SAF;
    }

    /**
     * The list is ignored here as well.
     */
    @Override
    public void setSteps(List<? extends SetupStep> list) {
    }
}
