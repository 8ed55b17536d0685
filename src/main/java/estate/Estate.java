package estate;

import appcontrol.factory.InfoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Where an app keeps its files on the device, one entry per location, and how much they take.
 */
public final class Estate implements InfoProvider {
    public final String packageName;
    public final ArrayList<EstateEntry> entries = new ArrayList<>();

    public Estate(String packageName) {
        this.packageName = packageName;
    }

    public List<EstateEntry> getEstates() {
        // Returns the live list, so changes made through it show in this estate.
        return entries;
    }

    /** The sum of every known entry size; entries of unknown size (-1) count as 0. */
    public long getTotalSize() {
        long total = 0L;
        for (EstateEntry entry : entries) {
            // Only positive sizes count; -1 and 0 add nothing. Sizes 100, -1 and 50 give 150.
            if (entry.size > 0) total += entry.size;
        }
        return total;
    }

    public long getSize() {
        return getTotalSize();
    }

    /**
     * True if any entry is still -1; an estate with no entries counts as complete.
     */
    public boolean hasUnknownSize() {
        for (EstateEntry entry : entries) {
            if (entry.size == -1) return true;
        }
        return false;
    }

    public boolean isIncomplete() {
        return hasUnknownSize();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Estate(packageName=%s, entries=%s)", packageName, entries);
    }
}
