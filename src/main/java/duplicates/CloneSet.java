package duplicates;

import java.util.Set;

import app.selection.ItemClickListener;

public final class CloneSet implements ItemClickListener {
    public final String md5;
    public final Set<HashedFile> clones;
    /**
     * The set's id in the details pager's arguments: its md5.
     */
    public final String identifier;

    public CloneSet(String md5, Set<HashedFile> clones) {
        if (clones.size() >= 2) {
            this.md5 = md5;
            this.clones = clones;
            this.identifier = md5;
            return;
        }
        throw new RuntimeException("CloneSet size < 2");
    }

    @Override
    public long getStableId() {
        return (long) this.md5.hashCode();
    }

    public long wastedBytes() {
        // All clones have equal length, so any one file gives the size. For example, three clones
        // of 10 bytes waste 20 bytes.
        return this.clones.iterator().next().length() * ((long) (this.clones.size() - 1));
    }

    public long lastModified() {
        // Uses an arbitrary member's time, since set order is not defined.
        return this.clones.iterator().next().lastModified();
    }

    /**
     * The size of one file of the set; all clones have the same size.
     */
    public long getSize() {
        return this.clones.iterator().next().length();
    }

    public int cloneCount() {
        return this.clones.size();
    }

    @Override
    public String toString() {
        return "CloneSet(md5=" + this.md5 + ", clones.size()=" + this.clones.size() + ")";
    }
}
