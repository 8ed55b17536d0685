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
 * Targets folders on public storage that hold nothing. It ships disabled, as an empty folder may
 * still be one an app expects.
 */
public final class EmptyDirectoriesFilterFactory extends StockFilterFactory {
    public EmptyDirectoriesFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        // Starts disabled. DIRECTORY with setFileEmpty(true) limits matches to folders that hold
        // nothing, so files never match.
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.empty_directories")
                .setLabel(getString(R.string.garbenex_filter_label_emptydirectories))
                .setHint(getString(R.string.garbenex_filter_hint_emptydirectories))
                .setColor(getColorString(R.color.yellow))
                .setEnabled(false)
                .setTargetType(Filter.TargetType.DIRECTORY)
                .setFileEmpty(true)
                .setLocations(new Location[]{Location.SDCARD});
        // Only folders below a storage root count; the root itself is never a target.
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            // The trailing separator is what keeps the root out, e.g. /storage/emulated/0 becomes
            // /storage/emulated/0/.
            builder.addPath(storagePath.getPath() + File.separator);
        }
        return new TargetedFilter(builder);
    }
}
