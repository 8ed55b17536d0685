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
 * Targets APK files on public storage whose app is installed in the same or a newer version, so
 * the archive is no longer needed.
 */
public final class SuperfluousApksFilterFactory extends StockFilterFactory {
    public SuperfluousApksFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        // Neither enabled nor disabled here, so whatever the builder starts with applies.
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.superfluos_apks")
                .setLabel(getString(R.string.garbenex_filter_label_superfluousapks))
                .setHint(getString(R.string.garbenex_filter_hint_superfluousapks))
                .setColor(getColorString(R.color.yellow))
                .setTargetType(Filter.TargetType.FILE)
                .setLocations(new Location[]{Location.SDCARD});
        // Only names with the .apk extension are candidates before the check runs.
        builder.extensions.add(".apk");
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            // Whole storage roots, so APKs anywhere on public storage are looked at.
            builder.addPath(storagePath.getPath());
        }
        // The archive is read and compared with the installed package by the check.
        builder.targetCheck = new RxDispatcher(1);
        return new TargetedFilter(builder);
    }
}
