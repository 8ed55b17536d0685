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
 * Targets the metadata that macOS writes onto storage it mounts: AppleDouble "._" files,
 * .DS_Store, and the __MACOSX, .Trashes, .fseventsd and .Spotlight-V100 folders.
 */
public final class MacFilesFilterFactory extends StockFilterFactory {
    public MacFilesFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.mac_files")
                .setLabel(getString(R.string.garbenex_filter_label_macfiles))
                .setHint(getString(R.string.garbenex_filter_hint_macfiles))
                .setColor(getColorString(R.color.light_green))
                .setEnabledByDefault(true)
                .setLocations(new Location[]{Location.SDCARD});
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            // Bare storage roots as paths, so the names are found at any depth.
            builder.addPath(storagePath.getPath());
        }
        // The first pattern takes any last path segment starting with "._", e.g.
        // .../Music/._song.mp3, since [^/] stops at a separator. The second takes the exact names
        // listed.
        builder.addPatterns(
                Pattern.compile("^(?:[\\W\\w]+/\\._[^/]+)$".replace("/", "\\" + File.separator)),
                Pattern.compile("^(?:[\\W\\w]+/(?:\\.DS_Store|__MACOSX|\\.Trashes|\\.fseventsd|\\.Spotlight-V100))$".replace("/", "\\" + File.separator)));
        return new TargetedFilter(builder);
    }
}
