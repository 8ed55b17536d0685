package specs;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.flyme.BaseSpecs;
import app.core.SdkVersions;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for Oppo and Realme devices before ColorOS 11 (below API 30): their settings app follows the stock steps.
 */
public final class OppoCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "OppoSpecs");

    public OppoCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // Stops at API 30: from then on neither "oppo" nor "realme" devices are picked up here.
        // The package is not checked.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("oppo", "realme") && !SdkVersions.isAtLeastApi30();
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
