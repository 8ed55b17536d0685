package specs;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.flyme.BaseSpecs;
import app.core.SdkVersions;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for older Xiaomi devices (below API 24): their settings app follows the stock steps.
 */
public final class XiaomiCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "XiaomiSpecs");

    public XiaomiCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // Below API 24 only. MiuiCacheSpecs takes "xiaomi" from 24 on, so the two never both apply
        // to one device.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("xiaomi") && !SdkVersions.isAtLeastApi24();
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
