package estate;

import app.forensics.LocationInfo;

/**
 * One location of an app's files; a size of -1 means not measured yet.
 */
public final class EstateEntry {
    public final LocationInfo location;
    public final boolean keeper;
    /**
     * -1 until measured. Estate leaves it out of the total and reports itself incomplete.
     */
    public long size = -1L;
    public boolean isPrimary;

    public EstateEntry(LocationInfo location, boolean keeper) {
        this.location = location;
        this.keeper = keeper;
    }

    @Override
    public String toString() {
        return "EstateEntry(" + location.file + ", size=" + size + ", keeper=" + keeper + ")";
    }
}
