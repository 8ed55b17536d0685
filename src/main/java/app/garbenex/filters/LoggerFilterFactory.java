/*
 * Builds the /data/logger/ filter for rooted devices only; without root, build returns null. The
 * filter is enabled by default, recursive and targets files. Each primary DATA storage adds its
 * logger folder path and a regex that accepts anything beneath it, and non-primary storages are
 * skipped. If no primary storage is found, an IllegalStateException is thrown instead of returning
 * a filter with no paths.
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

public final class LoggerFilterFactory extends StockFilterFactory {
    public LoggerFilterFactory(SDMContext context) {
        super(context);
    }
    @Override
    public TargetedFilter build() {
        if (!this.getSDMContext().getRootManager().getRootContext().isRooted()) {
            return null;
        }
        TargetedFilter.Builder builder = (TargetedFilter.Builder)(TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)(new TargetedFilter.Builder("garbenex.filter.data_logger")).setEnabledByDefault(true)).setColor(this.getColorString(R.color.green))).setLabel("/data/logger/")).setHint(this.getString(R.string.garbenex_filter_hint_systemlog))).setRecursive(true)).setTargetType(Filter.TargetType.FILE);
        builder = (TargetedFilter.Builder) builder.setLocations(new Location[]{Location.DATA});
        Iterator iterator = this.getSDMContext().getStorageManager().getStorages(Location.DATA).iterator();
        // Flips to false on the first primary storage.
        boolean isEmpty = true;

        while(iterator.hasNext()) {
            Storage storage = (Storage) iterator.next();
            if (!storage.hasFlags(Storage.Flag.PRIMARY)) {
                continue;
            }
            StorageFile file = storage.file;
            String[] path = new String[]{file.getPath() + "/logger/".replace("/", File.separator)};
            builder.addPath(path);
            // For storage path "/data" the regex is ^(?:/data\/)(?:logger)(?:\/[\W\w]+)$. So
            // "/data/logger/main/1" matches at any depth, while "/data/logger" itself and
            // "/data/log/x" do not.
            Pattern pattern = Pattern.compile(String.format("^(?:%s/)(?:logger)(?:/[\\W\\w]+)$".replace("/", "\\" + File.separator), file.getPath().replace("\\", "\\\\")));
            builder.addRegex(pattern);
            isEmpty = false;
        }

        if (isEmpty) {
            throw new IllegalStateException("Underdefined filter.");
        }

        return new TargetedFilter(builder);
    }
}
