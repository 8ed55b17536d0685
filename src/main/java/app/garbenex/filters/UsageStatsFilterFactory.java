/*
 * Builds a root-only, enabled-by-default filter for usage statistics files under system/usagestats
 * of each primary data storage, and returns null on unrooted devices. Every primary storage adds
 * one base path and one regex anchored to its own root. An IllegalStateException is thrown when
 * none is found.
 */
package app.garbenex.filters;

import app.core.SdkVersions;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;
import core.task.StorageFile;

import java.io.File;
import java.util.regex.Pattern;

public final class UsageStatsFilterFactory extends StockFilterFactory {
    public UsageStatsFilterFactory(SDMContext sdmContext) {
        super(sdmContext);
    }

    @Override
    public TargetedFilter build() {
        if (!getSDMContext().getRootManager().getRootContext().isRooted()) return null;
        TargetedFilter.Builder filterBuilder = new TargetedFilter.Builder("garbenex.filter.usagestats")
                .rootOnly(true)
                .color(getColorString(R.color.green))
                .label("/data/system/usagestats/")
                .description(getString(R.string.garbenex_filter_hint_usagestats))
                .enabledByDefault(true)
                .targetType(Filter.TargetType.FILE);

        boolean missing = true;
        for (Storage storage : getSDMContext().getStorageManager().getStorages(Location.DATA)) {
            if (!storage.hasFlags(Storage.Flag.PRIMARY)) continue;
            StorageFile storageRoot = storage.file;
            filterBuilder.basePaths(storageRoot.getPath() + "/system/usagestats/".replace("/", File.separator));
            // From API 21 only files inside a numeric subfolder match: with root /data,
            // /data/system/usagestats/0/daily/1 matches but /data/system/usagestats/0 does not.
            // Earlier releases match usage- files directly in the folder.
            if (SdkVersions.isAtLeastApi21()) {
                // Slashes in the template become escaped separators before formatting, and
                // backslashes in the root path are doubled so they match literally.
                filterBuilder.regexes(Pattern.compile(String.format("^(?:%s/system/usagestats/[0-9]+/[\\W\\w]+)$".replace("/", "\\" + File.separator), storageRoot.getPath().replace("\\", "\\\\"))));
            } else {
                filterBuilder.regexes(Pattern.compile(String.format("^(?:%s/system/usagestats/usage-[\\W\\w]+)$".replace("/", "\\" + File.separator), storageRoot.getPath().replace("\\", "\\\\"))));
            }
            missing = false;
        }
        if (missing) throw new IllegalStateException("Underdefined filter.");

        return new TargetedFilter(filterBuilder);
    }
}
