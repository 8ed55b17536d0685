/*
 * Builds the LeakCanary files filter for the SD card location. A path prefix ending in
 * "leakcanary-" is added for each SD card storage through PathUtils.append. A single regex, shared
 * by all storages, matches any path that contains that Download segment.
 */
package app.garbenex.filters;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;

import java.io.File;
import java.util.Iterator;
import java.util.regex.Pattern;

import core.task.PathUtils;
import core.task.StorageFile;

public final class LeakCanaryFilterFactory extends StockFilterFactory {
    public LeakCanaryFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public TargetedFilter build() {
        TargetedFilter.Builder builder = (TargetedFilter.Builder)(TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)(new TargetedFilter.Builder("garbenex.filter.leakcanary_files")).setColor(this.getColorString(R.color.green))).setLabel("/Download/leakcanary-*")).setHint(this.getString(R.string.garbenex_filter_hint_leakcanary));
        builder = (TargetedFilter.Builder) builder.setLocations(new Location[]{Location.SDCARD});
        Iterator iterator = StorageHelper.assertNonEmpty(this.getSDMContext(), Location.SDCARD).iterator();

        while(iterator.hasNext()) {
            StorageFile file = (StorageFile) iterator.next();
            builder.addPath(PathUtils.append(file, "/Download/leakcanary-").getPath());
        }

        // The pattern is not tied to any storage path. It needs at least one character before
        // "/Download/leakcanary-" and at least one after it, so "/sdcard/Download/leakcanary-app"
        // matches but "/sdcard/Download/leakcanary-" alone does not.
        Pattern pattern = Pattern.compile("^(?:[\\W\\w]+?)(?>/Download/leakcanary-)(?:[\\W\\w]+?)$".replace("/", "\\" + File.separator));
        builder.addRegex(pattern);
        return new TargetedFilter(builder);
    }
}
