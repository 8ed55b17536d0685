/*
 * Builds a root-only, enabled-by-default filter for files in the tombstones folder of primary data
 * storage. On unrooted devices build returns null. Otherwise it walks the Location.DATA storages,
 * skips those without the PRIMARY flag and adds one base path per remaining storage.
 */
package app.garbenex.filters;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;

import java.io.File;

public final class TombstonesFilterFactory extends StockFilterFactory {
    public TombstonesFilterFactory(SDMContext sdmContext) {
        super(sdmContext);
    }

    @Override
    public TargetedFilter build() {
        if (!getSDMContext().getRootManager().getRootContext().isRooted()) return null;

        TargetedFilter.Builder filterBuilder = new TargetedFilter.Builder("garbenex.filter.data_tombstones")
                .rootOnly(true)
                .label("/data/tombstones/")
                .description(getString(R.string.garbenex_filter_hint_tombstones))
                .color(getColorString(R.color.green))
                .enabledByDefault(true)
                .targetType(Filter.TargetType.FILE);

        // Stays true until a primary storage adds a base path; a filter without any is rejected
        // with IllegalStateException.
        boolean missing = true;
        for (Storage storage : getSDMContext().getStorageManager().getStorages(Location.DATA)) {
            if (!storage.hasFlags(Storage.Flag.PRIMARY)) continue;
            // Only the literal is rewritten: a storage at /data yields /data/tombstones/ on Unix.
            filterBuilder.basePaths(storage.file.getPath() + "/tombstones/".replace("/", File.separator));
            missing = false;
        }
        if (missing) throw new IllegalStateException("Underdefined filter.");

        return new TargetedFilter(filterBuilder);
    }
}
