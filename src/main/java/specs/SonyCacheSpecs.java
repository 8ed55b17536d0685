package specs;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.flyme.BaseSpecs;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for Sony devices: their settings app follows the stock steps.
 */
public final class SonyCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "SonySpecs");

    public SonyCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // Offered only while specs are not disabled and the maker is "sony"; pkg is not looked at,
        // so every package qualifies.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("sony");
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
