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
 * Targets the files Windows leaves on storage it opens: desktop.ini and Thumbs.db.
 */
public final class WindowsFilesFilterFactory extends StockFilterFactory {
    public WindowsFilesFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.windows_files")
                .setLabel(getString(R.string.garbenex_filter_label_windowsfiles))
                .setHint(getString(R.string.garbenex_filter_hint_windowsfiles))
                .setColor(getColorString(R.color.light_green))
                .setEnabledByDefault(true)
                .setTargetType(Filter.TargetType.FILE)
                .setLocations(new Location[]{Location.SDCARD});
        // Bare roots, so the names are found at any depth.
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            builder.addPath(storagePath.getPath());
        }
        // The names are matched case-sensitively, since no CASE_INSENSITIVE flag is set:
        // .../desktop.ini matches but .../Desktop.ini does not.
        builder.addPatterns(Pattern.compile("^(?:[\\W\\w]+/(?:desktop\\.ini|Thumbs\\.db))$".replace("/", "\\" + File.separator)));
        return new TargetedFilter(builder);
    }
}
