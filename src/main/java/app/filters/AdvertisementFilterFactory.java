package app.filters;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;

import app.service.RxDispatcher;

import java.io.File;
import java.util.regex.Pattern;

import core.task.StorageFile;

/**
 * Targets the cache folders that the Chartboost ad library leaves on public storage. Its check
 * keeps a plain file of that name out, so only the folders are taken.
 */
public final class AdvertisementFilterFactory extends StockFilterFactory {
    public AdvertisementFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.advertisements")
                .setLabel(getString(R.string.garbenex_filter_label_advertisements))
                .setHint(getString(R.string.garbenex_filter_hint_advertisements))
                .setColor(getColorString(R.color.light_green))
                .setEnabledByDefault(true)
                .setLocations(new Location[]{Location.SDCARD});
        // Each public storage root becomes a search path, so the folder is found at any depth.
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            builder.addPath(storagePath.getPath());
        }
        // Any path ending in a .chartboost entry below a root matches, e.g.
        // /storage/emulated/0/Android/.chartboost. The slash is swapped for the escaped platform
        // separator before compiling.
        builder.addPatterns(Pattern.compile("^(?:[\\W\\w]+/\\.chartboost)$".replace("/", "\\" + File.separator)));
        // This check keeps a plain file of that name out.
        builder.targetCheck = new RxDispatcher(0);
        return new TargetedFilter(builder);
    }
}
