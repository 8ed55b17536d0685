package specs;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.flyme.BaseSpecs;
import app.core.SdkVersions;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for vivo devices below API 29: their settings app follows the stock steps.
 */
public final class VivoCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "VivoSpecs");

    public VivoCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // Only below API 29, so vivo devices on 29 or later are not matched here. The package
        // itself plays no part.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("vivo") && !SdkVersions.isAtLeastApi29();
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
