package app.cleaner.flyme;

import android.content.Context;

import accessibility.CleanerSpecs;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.core.SdkVersions;
import eu.lorvebex.sdn.App;

/**
 * Cache clearing specs for Oppo, Realme and OnePlus devices with ColorOS 11 and later (API 30+): their settings app follows the stock steps.
 */
public final class ColorOsClearCacheSpecs extends BaseSpecs {
    public static final String TAG = App.logTag("GarriRen", "ACS", "ColorOSSpecs");

    public ColorOsClearCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        super(context, ipcFunnel);
        // Replaces the base tag, so the specs this class builds carry the ColorOS tag.
        setTag(TAG);
    }

    @Override
    public boolean isAvailable(PackageModel pkg) {
        // Applies only on these makers from API 30, and never while specs are disabled. The names
        // are lower-case to match isManufacturer.
        return !CleanerSpecs.SpecUtils.isSpecsDisabled() && isManufacturer("oppo", "realme", "oneplus") && SdkVersions.isAtLeastApi30();
    }

    @Override
    public String getLabel() {
        return TAG;
    }
}
