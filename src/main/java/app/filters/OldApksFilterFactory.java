/*
 * Builds the stock filter for APK files left in Download folders. The builder starts disabled and
 * yellow with a label and hint, and targets files. It restricts location to SDCARD, accepts the
 * .apk extension and takes one Download child path per storage root. It then gets an RxDispatcher
 * as its target check before the filter is built.
 */
package app.filters;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;

import java.util.Arrays;
import java.util.List;

import core.task.PathUtils;
import core.task.StorageFile;
import app.service.RxDispatcher;

public final class OldApksFilterFactory extends StockFilterFactory {
    public OldApksFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        // setEnabled(false) creates the filter switched off; each setter returns the base builder
        // type, hence the repeated casts back to TargetedFilter.Builder.
        TargetedFilter.Builder filterType = (TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) ((TargetedFilter.Builder) new TargetedFilter.Builder("garbenex.filter.old_apks")
                .setEnabled(false))
                .setColor(getColorString(R.color.yellow)))
                .setLabel(getString(R.string.garbenex_filter_label_oldapks)))
                .setHint(getString(R.string.garbenex_filter_hint_oldapks)))
                .setTargetType(Filter.TargetType.FILE);

        Location internalStorage1 = Location.SDCARD;
        // The same Location value is used here and in the storage lookup below, so the filter's
        // location and its search roots stay in step.
        TargetedFilter.Builder builder = (TargetedFilter.Builder) filterType.setLocations(new Location[]{internalStorage1});
        List<String> extensions = Arrays.asList(".apk");
        // The extension goes straight into the builder's extensions field rather than through a
        // setter, and .apk is the only entry.
        builder.extensions.addAll(extensions);
        // Only the Download folder of each storage is searched
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), internalStorage1)) {
            // For a root such as /storage/emulated/0, the path added is its Download child rather
            // than the root itself.
            builder.addPath(PathUtils.child(storagePath, "Download").getPath());
        }
        // The target check is assigned directly on the builder field, as an RxDispatcher
        // constructed with 1.
        builder.targetCheck = new RxDispatcher(1);

        return new TargetedFilter(builder);

    }
}
