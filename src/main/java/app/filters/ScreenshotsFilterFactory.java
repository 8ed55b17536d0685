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
 * Targets the screenshots in Pictures/Screenshots and DCIM/Screenshots. They are the user's own
 * pictures, so the filter ships disabled.
 */
public final class ScreenshotsFilterFactory extends StockFilterFactory {
    public ScreenshotsFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        // Starts disabled. FILE targets only files, so the Screenshots folders themselves stay.
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.screenshots")
                .setLabel(getString(R.string.garbenex_filter_label_screenshots))
                .setHint(getString(R.string.garbenex_filter_hint_screenshots))
                .setColor(getColorString(R.color.yellow))
                .setEnabled(false)
                .setTargetType(Filter.TargetType.FILE)
                .setLocations(new Location[]{Location.SDCARD});
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            // Two folders per storage root, e.g. /storage/emulated/0/Pictures/Screenshots/ and
            // /storage/emulated/0/DCIM/Screenshots/. No pattern narrows them further.
            builder.addPath(storagePath.getPath() + "/Pictures/Screenshots/".replace("/", File.separator));
            builder.addPath(storagePath.getPath() + "/DCIM/Screenshots/".replace("/", File.separator));
        }
        return new TargetedFilter(builder);
    }
}
