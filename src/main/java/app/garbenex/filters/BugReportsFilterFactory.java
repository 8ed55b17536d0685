/*
 * Builds the SD card bugreports filter, which is enabled by default and targets files. It adds one
 * folder path and one matching regex for each storage that StorageHelper.assertNonEmpty returns
 * for the SD card location. Anything under an Android/data folder is excluded.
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
import java.util.regex.Pattern;

import core.task.StorageFile;

public final class BugReportsFilterFactory extends StockFilterFactory {
    public BugReportsFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public TargetedFilter build() {
        TargetedFilter.Builder builder = (TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)(new TargetedFilter.Builder("garbenex.filter.bugreports")).setEnabledByDefault(true)).setColor(this.getColorString(R.color.green))).setLabel("/sdcard/bugreports/*")).setHint(this.getString(R.string.garbenex_filter_hint_bugreports))).setTargetType(Filter.TargetType.FILE)).addExclusion("/Android/data/".replace("/", File.separator));
        Iterator iterator = StorageHelper.assertNonEmpty(this.getSDMContext(), Location.SDCARD).iterator();

        while(iterator.hasNext()) {
            StorageFile file = (StorageFile) iterator.next();
            String[] path = new String[]{file.getPath() + "/bugreports/".replace("/", File.separator)};
            builder.addPath(path);
            // Only names made of "bugreport-", then digits and hyphens, then ".txt", sitting
            // directly in the folder, match. For storage path "/sdcard",
            // "/sdcard/bugreports/bugreport-123-45.txt" matches, while "bugreport-abc.txt" or a
            // file in a subfolder does not.
            Pattern pattern = Pattern.compile(String.format("^(?:%s/bugreports/bugreport-[0-9-]+\\.txt)$".replace("/", "\\" + File.separator), file.getPath().replace("\\", "\\\\")));
            builder.addRegex(pattern);
        }

        return new TargetedFilter(builder);
    }
}
