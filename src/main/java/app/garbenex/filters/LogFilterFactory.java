/*
 * Builds the /data/log/ filter for rooted devices only, returning null without root. For each
 * primary DATA storage it adds two recursive file targets, the log folder and the log_other_mode
 * folder. Each folder gets a regex that accepts anything beneath it. Non-primary storages are
 * skipped, and if no primary storage exists the factory throws IllegalStateException.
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

public final class LogFilterFactory extends StockFilterFactory {
    public LogFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public TargetedFilter build() {
        if (!this.getSDMContext().getRootManager().getRootContext().isRooted()) {
            return null;
        }
        TargetedFilter.Builder builder = (TargetedFilter.Builder)(TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)(new TargetedFilter.Builder("garbenex.filter.data_log")).setEnabledByDefault(true)).setColor(this.getColorString(R.color.green))).setLabel("/data/log/")).setHint(this.getString(R.string.garbenex_filter_hint_systemlog))).setRecursive(true)).setTargetType(Filter.TargetType.FILE);
        builder = (TargetedFilter.Builder) builder.setLocations(new Location[]{Location.DATA});
        Iterator iterator = this.getSDMContext().getStorageManager().getStorages(Location.DATA).iterator();
        boolean isEmpty = true;

        while(iterator.hasNext()) {
            Storage storage = (Storage) iterator.next();
            if (!storage.hasFlags(Storage.Flag.PRIMARY)) {
                continue;
            }

            StorageFile file = storage.file;

            String[] path = new String[]{file.getPath() + "/log/".replace("/", File.separator)};
            builder.addPath(path);

            // For storage path "/data" this yields ^(?:/data\/)(?:log)(?:\/[\W\w]+)$. It matches
            // "/data/log/x.txt" but neither "/data/log" nor "/data/logs/x.txt". Backslashes in the
            // path are doubled so they stay literal.
            Pattern pattern = Pattern.compile(String.format("^(?:%s/)(?:log)(?:/[\\W\\w]+)$".replace("/", "\\" + File.separator), file.getPath().replace("\\", "\\\\")));
            builder.addRegex(pattern);

            String filePath = file.getPath();
            String[] path2 = new String[]{filePath + "/log_other_mode/".replace("/", File.separator)};
            builder.addPath(path2);
            // This has the same shape as the log pattern, which keeps the two folder names apart.
            // "/data/log_other_mode/a" matches only this regex, because the log regex needs "/"
            // right after "log".
            Pattern pattern2 = Pattern.compile(String.format("^(?:%s/)(?:log_other_mode)(?:/[\\W\\w]+)$".replace("/", "\\" + File.separator), filePath.replace("\\", "\\\\")));
            builder.addRegex(pattern2);
            isEmpty = false;
        }

        if (isEmpty) {
            throw new IllegalStateException("Underdefined filter.");
        }

        return new TargetedFilter(builder);
    }
}
