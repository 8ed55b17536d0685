package app.filters;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;

import java.io.File;
import java.util.regex.Pattern;

import core.task.StorageFile;

/**
 * Targets what the file system check put into LOST.DIR: fragments of broken files on the card.
 */
public final class LostDirFilterFactory extends StockFilterFactory {
    public LostDirFilterFactory(SDMContext context) {
        super(context);
    }

    @Override
    public final TargetedFilter build() {
        TargetedFilter.Builder builder = new TargetedFilter.Builder("garbenex.filter.lost_dir")
                .setLabel("LOST.DIR")
                .setHint(getString(R.string.garbenex_filter_hint_lostdir))
                .setColor(getColorString(R.color.light_green))
                .setEnabledByDefault(true)
                .setLocations(new Location[]{Location.SDCARD});
        for (StorageFile storagePath : StorageHelper.assertNonEmpty(getSDMContext(), Location.SDCARD)) {
            // One LOST.DIR per storage root, e.g. /storage/emulated/0/LOST.DIR/.
            builder.addPath(storagePath.getPath() + "/LOST.DIR/".replace("/", File.separator));
            // Everything inside LOST.DIR matches, the folder itself does not.
            builder.addRegex(Pattern.compile(String.format("^(?:%s/LOST\\.DIR/[\\W\\w]+)$".replace("/", "\\" + File.separator), storagePath.getPath().replace("\\", "\\\\"))));
        }
        return new TargetedFilter(builder);
    }
}
