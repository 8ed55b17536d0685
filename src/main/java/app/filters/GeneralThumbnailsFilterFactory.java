/*
 * Builds the stock filter that finds thumbnail cache files under the SD card storage roots. It
 * configures a TargetedFilter builder with id, color, label, hint and location, adds every SDCARD
 * root as a search path, then adds two path patterns before building.
 */
package app.filters;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;

import java.io.File;
import java.util.regex.Pattern;

import core.task.StorageFile;

public final class GeneralThumbnailsFilterFactory extends StockFilterFactory {
    public GeneralThumbnailsFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        final TargetedFilter.Builder builder = (TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) new TargetedFilter.Builder("garbenex.filter.general_thumbnails").setColor(getColorString(R.color.light_green))).setLabel(getString(R.string.garbenex_filter_label_generalthumbnails))).setHint(getString(R.string.garbenex_filter_hint_generalthumbnails)))
                .setLocations(new Location[]{Location.SDCARD});
        // Each storage root reported for SDCARD becomes a base path, so files on several volumes
        // are all searched.
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            builder.addPath(storagePath.getPath());
        }
        // Replacing / with an escaped File.separator makes the regex match real separators, and
        // [\W\w] matches any character; /storage/emulated/0/DCIM/.thumbnails/a.jpg matches, but
        // the bare .thumbnails folder does not, since at least one character must follow it.
        builder.addPatterns(Pattern.compile("^(?:[\\W\\w]+/\\.thumbnails/[\\W\\w]+)$".replace("/", "\\" + File.separator)));
        // Covers files inside Camera/thumbnails folders, e.g.
        // /storage/emulated/0/DCIM/Camera/thumbnails/x.jpg.
        builder.addPatterns(Pattern.compile("^(?:[\\W\\w]+/Camera/thumbnails/[\\W\\w]+)$".replace("/", "\\" + File.separator)));

        return new TargetedFilter(builder);
    }
}
