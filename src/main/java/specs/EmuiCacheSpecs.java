package specs;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.flyme.BaseSpecs;
import app.core.SdkVersions;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for Huawei and Honor devices with EMUI 5 and later (API 24+): their settings app follows the stock steps.
 */
public final class EmuiCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "EMUISpecs");

    public EmuiCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // Needs API 24 or later. HuaweiCacheSpecs covers "huawei" below 24, so the two never both
        // apply to one device. "honor" below 24 matches neither.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("huawei", "honor") && SdkVersions.isAtLeastApi24();
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
