package specs;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.flyme.BaseSpecs;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for Samsung devices: their settings app follows the stock steps.
 */
public final class SamsungCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "SamsungSpecs");

    public SamsungCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // Offered only while specs are not disabled and the maker is "samsung"; the package is not
        // checked, so every package qualifies.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("samsung");
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
