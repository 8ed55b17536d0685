/*
 * Builds the stock filter for Linux-style trash directories on SD card storage. The builder gets
 * an id, label, hint, color, a DIRECTORY target type and the SDCARD location. Every SDCARD root is
 * added as a search path, and two patterns describe the directory names to match.
 */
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

public final class LinuxTrashFoldersFilterFactory extends StockFilterFactory {
    public LinuxTrashFoldersFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        // Unlike the thumbnails filter, this one sets the target type to DIRECTORY.
        final TargetedFilter.Builder builder = (TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) new TargetedFilter.Builder("garbenex.filter.linux_trashfolders").setLabel(getString(R.string.garbenex_filter_label_linux_trashfolders))).setHint(getString(R.string.garbenex_filter_hint_linux_trashfolders))).setColor(getColorString(R.color.light_green))).setTargetType(Filter.TargetType.DIRECTORY)).setLocations(new Location[]{Location.SDCARD});
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            builder.addPath(storagePath.getPath());
        }

        // Matches a path that ends exactly in a .Trash component, e.g. /storage/emulated/0/.Trash,
        // but not /storage/emulated/0/.Trash/file, because $ follows the name.
        builder.addPatterns(Pattern.compile("^(?:[\\W\\w]+/\\.Trash)$".replace("/", "\\" + File.separator)));
        // Adds numbered variants: .Trash-1000 matches, .Trash-12345 does not because the suffix is
        // limited to 1 to 4 digits, and .Trash- with no digits does not match either.
        builder.addPatterns(Pattern.compile("^(?:[\\W\\w]+/\\.Trash-[0-9]{1,4})$".replace("/", "\\" + File.separator)));

        return new TargetedFilter(builder);
    }
}
