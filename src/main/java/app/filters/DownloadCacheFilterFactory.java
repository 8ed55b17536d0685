package app.filters;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;

import java.io.File;
import java.util.regex.Pattern;

import core.task.StorageFile;

/**
 * Targets the files in the system's download cache. It needs root; the recovery folder, which
 * holds the logs of system updates, is left alone.
 */
public final class DownloadCacheFilterFactory extends StockFilterFactory {
    public DownloadCacheFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        // Without root no filter is built at all; null means it is not offered.
        if (!getSDMContext().getRootManager().getRootContext().isRooted()) return null;
        // Recursive file targeting would reach into /recovery/, so the exclusion keeps those
        // update logs out.
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.download_cache")
                .setLabel(getString(R.string.garbenex_filter_label_downloadcache))
                .setHint(getString(R.string.garbenex_filter_hint_downloadcache))
                .setColor(getColorString(R.color.green))
                .setRootOnly(true)
                .setEnabledByDefault(true)
                .setRecursive(true)
                .setTargetType(Filter.TargetType.FILE)
                .setLocations(new Location[]{Location.DOWNLOAD_CACHE})
                .addExclusion("/recovery/".replace("/", File.separator));
        boolean isEmpty = true;
        for (StorageFile storagePath : getSDMContext().getStorageManager().getAllStorages(Location.DOWNLOAD_CACHE)) {
            // Each cache root gets a trailing separator, e.g. /cache becomes /cache/.
            builder.addPath(storagePath.getPath() + File.separator);
            isEmpty = false;
        }
        // Without a download cache there is nothing to target, so no filter is offered.
        if (isEmpty) return null;
        return new TargetedFilter(builder);
    }
}
