package garriren;

import java.util.ArrayList;
import java.util.List;

import base.BaseFilter;
import core.task.StorageFile;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garriren.core.filter.generic.CodeCacheFilter;
import eu.lorvebex.sdn.garriren.core.filter.generic.DefaultFilter;
import eu.lorvebex.sdn.garriren.core.filter.specific.TelegramFilter;
import eu.lorvebex.sdn.garriren.core.filter.specific.WhatsAppReceivedFilter;
import eu.lorvebex.sdn.garriren.core.filter.specific.WhatsAppSentFilter;
import eu.lorvebex.sdn.tools.forensics.Location;

/**
 * The app cleaner's filters, asked whether a file of an app is one of the app's expendable files.
 * With defaultOnly only the generic cache filters are asked.
 */
public final class FilterMatcher {
    public final List<BaseFilter> filters = new ArrayList<>();

    public FilterMatcher(SDMContext context, boolean defaultOnly) {
        // The generic filters are added first, so they are asked first.
        filters.add(new DefaultFilter(context));
        filters.add(new CodeCacheFilter(context));
        // The app-specific filters are added only when defaultOnly is false.
        if (!defaultOnly) {
            filters.add(new TelegramFilter(context));
            filters.add(new WhatsAppSentFilter(context));
            filters.add(new WhatsAppReceivedFilter(context));
        }
    }

    /**
     * True when a filter takes the file; path is the file's path below its location's prefix.
     */
    public final boolean matches(String packageName, Location location, StorageFile file, String path) {
        // The first filter that takes the file ends the loop. With no match, or no filters, the
        // answer is false.
        for (BaseFilter filter : filters) {
            if (filter.matches(packageName, location, file, path)) return true;
        }
        return false;
    }
}
