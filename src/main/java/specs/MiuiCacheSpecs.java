package specs;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.flyme.BaseSpecs;
import app.core.SdkVersions;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for Xiaomi devices with MIUI 8 and later (API 24+): their settings app follows the stock steps.
 */
public final class MiuiCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "MIUISpecs");

    public MiuiCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // API 24 and later, for "xiaomi", "redmi" or "poco". XiaomiCacheSpecs takes only "xiaomi"
        // below 24, so redmi and poco below 24 match neither.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("xiaomi", "redmi", "poco") && SdkVersions.isAtLeastApi24();
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
