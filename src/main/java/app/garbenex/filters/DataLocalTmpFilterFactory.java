/*
 * Builds the /data/local/tmp/ filter for rooted devices only, returning null without root. It is
 * recursive, and unlike the other data filters here it sets no target type, no locations and no
 * regex, so only the folder paths define it. One local/tmp path is added for each storage that
 * StorageHelper.assertNonEmpty returns for DATA, with no primary-storage check.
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

import core.task.StorageFile;

public final class DataLocalTmpFilterFactory extends StockFilterFactory {
    public DataLocalTmpFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public TargetedFilter build() {
        if (!this.getSDMContext().getRootManager().getRootContext().isRooted()) {
            return null;
        }
        TargetedFilter.Builder builder = (TargetedFilter.Builder)(TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)((TargetedFilter.Builder)(new TargetedFilter.Builder("garbenex.filter.data_local_tmp")).setColor(this.getColorString(R.color.deep_orange))).setLabel("/data/local/tmp/")).setHint(this.getString(R.string.data_local_tmp_description))).setRecursive(true);
        Iterator iterator = StorageHelper.assertNonEmpty(this.getSDMContext(), Location.DATA).iterator();

        while(iterator.hasNext()) {
            StorageFile file = (StorageFile) iterator.next();
            String[] path = new String[]{file.getPath() + "/local/tmp/".replace("/", File.separator)};
            builder.addPath(path);
        }

        return new TargetedFilter(builder);
    }
}
