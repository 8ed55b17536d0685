/*
 * Builds the album-cover thumbnail filter. The result is a file-targeted filter over the SD card
 * and public data locations. Its paths are the albumthumbs folder under each SD card storage and
 * the media provider's albumthumbs folder under each public data storage. Builder settings are
 * chained first, then one path is added for each storage that StorageHelper.assertNonEmpty returns
 * for each location. The finished builder is then passed to the TargetedFilter constructor.
 */
package app.garbenex.filters;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;

import java.io.File;
import java.util.Iterator;

import core.task.StorageFile;

public final class AlbumCoversFilterFactory extends StockFilterFactory {
    public AlbumCoversFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public TargetedFilter build() {
        TargetedFilter.Builder builder = (TargetedFilter.Builder)(new TargetedFilter.Builder("garbenex.filter.album_covers"))
                .setColor(this.getColorString(R.color.deep_orange))
                .setLabel(this.getString(R.string.garbenex_filter_label_albumcovers))
                .setHint(this.getString(R.string.garbenex_filter_hint_albumcovers));
        builder = (TargetedFilter.Builder)((TargetedFilter.Builder)builder.setLocations(new Location[]{Location.SDCARD, Location.PUBLIC_DATA})).setTargetType(Filter.TargetType.FILE);
        Iterator iterator = StorageHelper.assertNonEmpty(this.getSDMContext(), Location.SDCARD).iterator();

        StorageFile file;
        String[] path;
        while(iterator.hasNext()) {
            file = (StorageFile) iterator.next();
            // The replace call binds to the string literal only, so just the suffix gets the
            // platform separator. With "\" as the separator, "/albumthumbs/" becomes
            // "\albumthumbs\", while the storage path is left as it is.
            path = new String[]{file.getPath() + "/albumthumbs/".replace("/", File.separator)};
            builder.addPath(path);
        }

        iterator = StorageHelper.assertNonEmpty(this.getSDMContext(), Location.PUBLIC_DATA).iterator();

        while(iterator.hasNext()) {
            file = (StorageFile) iterator.next();
            path = new String[]{file + "/com.android.providers.media/albumthumbs/".replace("/", File.separator)};
            builder.addPath(path);
        }

        return new TargetedFilter(builder);
    }
}
