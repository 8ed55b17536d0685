package specs;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.flyme.BaseSpecs;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for Gionee devices (Amigo OS): their settings app follows the stock steps.
 */
public final class AmigoCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "AmigoSpecs");

    public AmigoCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // Offered only while specs are not switched off and the maker is "gionee"; the package
        // itself plays no part in the choice.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("gionee");
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
