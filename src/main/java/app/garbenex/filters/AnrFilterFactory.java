/*
 * Builds the /data/anr/ filter, and only on a rooted device; without root, build returns null. It
 * targets files recursively under the anr folder of each primary DATA storage, and each added path
 * gets a regex that accepts anything beneath it. Non-primary storages are skipped. If none is
 * primary, the factory throws instead of returning a filter with no paths.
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
import java.util.Iterator;
import java.util.regex.Pattern;

import core.task.StorageFile;

public final class AnrFilterFactory extends StockFilterFactory {
    public AnrFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public TargetedFilter build() {
        if (!this.getSDMContext().getRootManager().getRootContext().isRooted()) {
            return null;
        }
        TargetedFilter.Builder builder = (TargetedFilter.Builder)(TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)(new TargetedFilter.Builder("garbenex.filter.data_anr")).setEnabledByDefault(true)).setLabel("/data/anr/")).setHint(this.getString(R.string.garbenex_filter_hint_anr))).setColor(this.getColorString(R.color.green))).setRecursive(true)).setTargetType(Filter.TargetType.FILE);
        builder = (TargetedFilter.Builder) builder.setLocations(new Location[]{Location.DATA});
        Iterator<Storage> iterator = this.getSDMContext().getStorageManager().getStorages(Location.DATA).iterator();
        // Cleared once any primary storage adds a path. It stays true if the list is empty or
        // holds only non-primary storages.
        boolean isEmpty = true;

        while (iterator.hasNext()) {
            Storage storage = iterator.next();
            if (!storage.hasFlags(Storage.Flag.PRIMARY)) {
                continue;
            }

            StorageFile file = storage.file;
            String[] paths = new String[]{file.getPath() + "/anr/".replace("/", File.separator)};
            builder.addPath(paths);
            // The slashes in the format string become escaped separators, and backslashes in the
            // storage path are doubled before it is inserted. For path "/data" on a "/" system
            // this gives ^(?:/data\/anr\/[\W\w]+)$, which matches "/data/anr/traces.txt" and
            // deeper files but not "/data/anr" itself.
            Pattern pattern = Pattern.compile(String.format("^(?:%s/anr/[\\W\\w]+)$".replace("/", "\\" + File.separator), file.getPath().replace("\\", "\\\\")));
            builder.addRegex(pattern);
            isEmpty = false;
        }

        if (isEmpty) {
            throw new IllegalStateException("Underdefined filter.");
        } else {
            return new TargetedFilter(builder);
        }
    }
}
