/*
 * Builds the /data/system/dropbox/ filter for rooted devices only. The filter is enabled by
 * default, recursive and targets files. One dropbox path is added for each primary DATA_SYSTEM
 * storage. No regex is attached, so matching rests on the paths alone.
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

public final class DropboxFilterFactory extends StockFilterFactory {
    public DropboxFilterFactory(SDMContext context) {
        super(context);
    }
    @Override
    public TargetedFilter build() {
        if (!this.getSDMContext().getRootManager().getRootContext().isRooted()) {
            return null;
        }
        TargetedFilter.Builder builder = (TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) (new TargetedFilter.Builder("garbenex.filter.data_system_dropbox")).setEnabledByDefault(true)).setLabel("/data/system/dropbox/")).setHint(this.getString(R.string.garbenex_filter_hint_systemdropbox))).setColor(this.getColorString(R.color.green))).setRecursive(true)).setTargetType(Filter.TargetType.FILE);
        builder = (TargetedFilter.Builder) builder.setLocations(new Location[]{Location.DATA_SYSTEM});
        Iterator iterator = this.getSDMContext().getStorageManager().getStorages(Location.DATA_SYSTEM).iterator();
        // Stays true unless a primary storage is found.
        boolean isEmpty = true;

        while(iterator.hasNext()) {
            Storage storage = (Storage) iterator.next();
            if (!storage.hasFlags(Storage.Flag.PRIMARY)) {
                continue;
            }

            // The path is passed as a plain string rather than a one-element array. The replace
            // still changes only the literal suffix.
            builder.addPath(storage.file.getPath() + "/dropbox/".replace("/", File.separator));
            isEmpty = false;
        }

        // With no primary storage the factory returns null, the same result as a missing root. The
        // /data/anr/ and /data/log/ factories throw in this case instead.
        if (isEmpty) {
            return null;
        }

        return new TargetedFilter(builder);
    }
}
