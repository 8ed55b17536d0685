package app.garbenex.filters;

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
 * Targets temporary files (ending in .tmp or .temp) that apps left on public storage.
 */
public final class TempFilesFilterFactory extends StockFilterFactory {
    public TempFilesFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public TargetedFilter build() {
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.temp_files")
                .setLabel(getString(R.string.garbenex_filter_label_tempfiles))
                .setHint(getString(R.string.garbenex_filter_hint_tempfiles))
                .setColor(getColorString(R.color.light_green))
                .setEnabledByDefault(true)
                .setTargetType(Filter.TargetType.FILE)
                .setLocations(new Location[]{Location.SDCARD});
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            builder.addPath(storagePath.getPath());
        }
        builder.addPatterns(Pattern.compile("^(?:[\\W\\w]+\\.(?:tmp|temp))$", Pattern.CASE_INSENSITIVE));
        return new TargetedFilter(builder);
    }
}
