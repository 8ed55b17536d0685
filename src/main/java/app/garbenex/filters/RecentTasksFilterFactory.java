/*
 * Builds a file-targeting filter for recent-task images and task records, only on rooted devices.
 * It picks a system location by API level and adds recent_images and recent_tasks base paths under
 * each storage root found there. It also adds one regex per folder, so only entries inside those
 * folders match.
 */
package app.garbenex.filters;

import app.core.SdkVersions;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.StockFilterFactory;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.StorageHelper;
import core.task.PathUtils;
import core.task.StorageFile;

import java.io.File;
import java.util.regex.Pattern;

public final class RecentTasksFilterFactory extends StockFilterFactory {
    public RecentTasksFilterFactory(SDMContext sdmContext) {
        super(sdmContext);
    }

    @Override
    public TargetedFilter build() {
        // Returns null on unrooted devices, so callers must cope with getting no filter.
        if (!getSDMContext().getRootManager().getRootContext().isRooted()) return null;
        TargetedFilter.Builder filterBuilder = new TargetedFilter.Builder(
                "garbenex.filter.recent_tasks")
                .color(getColorString(R.color.light_green))
                .label(getString(R.string.garbenex_filter_label_recent_tasks_cache))
                .description(getString(R.string.garbenex_filter_hint_recent_tasks_cache))
                .targetType(Filter.TargetType.FILE);

        // From API 24 the folders come from Location.DATA_SYSTEM_CE, before that from
        // Location.DATA_SYSTEM; the paths and regexes added are otherwise the same.
        if (SdkVersions.isAtLeastApi24()) {
            filterBuilder.locations(Location.DATA_SYSTEM_CE);
            for (StorageFile root : StorageHelper.assertNonEmpty(getSDMContext(), Location.DATA_SYSTEM_CE)) {
                filterBuilder.basePaths(PathUtils.child(root, "recent_images").getPath() + File.separator);
                filterBuilder.basePaths(PathUtils.join(root.toFile(), "recent_tasks").getPath() + File.separator);
            }
            // Each slash becomes an escaped separator, and [\W\w] matches any character including
            // newlines. With a root /r, the path /r/recent_images/1.png matches, but
            // /r/recent_images/ does not, since at least one character must follow the folder.
            filterBuilder.regexes(Pattern.compile(
                    "^(?:[\\W\\w]+?)(?>/recent_images/)(?:[\\W\\w]+?)$".replace("/", "\\" + File.separator)));
            filterBuilder.regexes(Pattern.compile(
                    "^(?:[\\W\\w]+?)(?>/recent_tasks/)(?:[\\W\\w]+?)$".replace("/", "\\" + File.separator)));
        } else {
            filterBuilder.locations(Location.DATA_SYSTEM);
            for (StorageFile systemFolder : StorageHelper.assertNonEmpty(getSDMContext(), Location.DATA_SYSTEM)) {
                filterBuilder.basePaths(PathUtils.child(systemFolder, "recent_images").getPath() + File.separator);
                filterBuilder.basePaths(PathUtils.join(systemFolder.toFile(), "recent_tasks").getPath() + File.separator);
            }
            filterBuilder.regexes(Pattern.compile(
                    "^(?:[\\W\\w]+?)(?>/recent_images/)(?:[\\W\\w]+?)$".replace("/", "\\" + File.separator)));
            filterBuilder.regexes(Pattern.compile(
                    "^(?:[\\W\\w]+?)(?>/recent_tasks/)(?:[\\W\\w]+?)$".replace("/", "\\" + File.separator)));
        }

        return new TargetedFilter(filterBuilder);
    }
}
