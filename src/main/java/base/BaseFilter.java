package base;

import android.content.Context;

import core.task.StorageFile;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.tools.forensics.Location;

/**
 * An app cleaner filter: decides whether a file of an app is expendable (a cache file the app
 * rebuilds). The identifier names the filter in settings and exclusions; label, description and
 * colour are shown with the files it matched.
 */
public abstract class BaseFilter {
    public final SDMContext sdmContext;
    /**
     * Settings and exclusions refer to the filter by this identifier, so changing it breaks those
     * references.
     */
    public final String identifier;

    public BaseFilter(SDMContext sdmContext, String identifier) {
        this.sdmContext = sdmContext;
        this.identifier = identifier;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final SDMContext getSDMContext() {
        return sdmContext;
    }

    public final Context getContext() {
        return sdmContext.getContext();
    }

    /**
     * The string is resolved through the context of the SDMContext.
     */
    public final String getString(int resId) {
        return getContext().getString(resId);
    }

    public abstract String getLabel();

    public abstract String getDescription();

    public abstract int getColor();

    /**
     * Default filters cover the caches every app has; the others are for single apps.
     */
    public boolean isDefault() {
        // Subclasses that cover every app override this to return true.
        return false;
    }

    /**
     * True when the file is expendable; prefixFreePath is the file's path below its location's
     * prefix, starting with the package's folder (e.g. "com.app/cache/x").
     */
    public abstract boolean matches(String packageName, Location location, StorageFile file, String prefixFreePath);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + identifier + ")";
    }
}
