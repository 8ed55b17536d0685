package filters;

import java.util.Comparator;

import app.cleaner.ObjectPool;

import eu.lorvebex.sdn.R;

/**
 * The orders the database list can be shown in: by size, or by the space the vacuum gained.
 */
public enum DatabaseStateFilter {
    /**
     * Raw comparator: it compares whatever the database list holds, with no type check.
     */
    SIZE(R.string.size, new ObjectPool(4)),
    GAINED(R.string.databases_sortmode_gained, new ObjectPool(5));

    /**
     * The string resource that names this order.
     */
    public final int labelRes;
    public final Comparator comparator;

    DatabaseStateFilter(int labelRes, Comparator comparator) {
        this.labelRes = labelRes;
        this.comparator = comparator;
    }
}
