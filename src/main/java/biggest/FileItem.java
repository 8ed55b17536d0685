package biggest;

import android.content.Context;

import eu.lorvebex.sdn.SDMContext;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import core.task.StorageFile;

/**
 * A node of the storage analyzer's tree: a file with its parent and the children read below it.
 * Nodes are equal when they stand for the same file.
 */
public abstract class FileItem {
    public final StorageFile file;
    public FileItem parent;
    /**
     * Insertion order is kept. Since nodes are equal by file, a second node for a file that is
     * already a child is not added.
     */
    public final LinkedHashSet<FileItem> children = new LinkedHashSet<>();
    /**
     * Set once children were added, so the worker serves the subtree from the tree instead of
     * reading it again; clear() unsets it.
     */
    public boolean dirty;
    /**
     * Number of items below this one, -1 until computeChildSize runs.
     */
    public long cachedSize = -1L;

    public FileItem(StorageFile file) {
        this.file = file;
    }

    public abstract long calculateSize(SDMContext sdmContext, boolean force);

    public abstract String getLabel(Context context);

    public abstract long getSize();

    public void addChild(FileItem fileItem) {
        children.add(fileItem);
        fileItem.parent = this;
        dirty = true;
        // The count of items below is recomputed on the next computeChildSize.
        cachedSize = -1L;
    }

    public void clear() {
        children.clear();
        // Unset so the worker reads the subtree again.
        dirty = false;
        cachedSize = -1L;
    }

    /**
     * Every item below this one, children before their own children.
     */
    public final ArrayList<FileItem> collectDescendants() {
        // The list grows while it is walked, so it comes out breadth-first: A with children B and
        // C, and D under B, gives B, C, D.
        ArrayList<FileItem> descendants = new ArrayList<>(children);
        for (int i = 0; i < descendants.size(); i++) {
            descendants.addAll(descendants.get(i).children);
        }
        return descendants;
    }

    /**
     * Counts the items below this one; a count already made is kept unless force is set.
     */
    public final long computeChildSize(boolean force) {
        // With force the count is redone at every level below, not just here.
        if (cachedSize == -1L || force) {
            long count = 0L;
            for (FileItem child : children) {
                // Each child counts itself plus everything below it: two children, one with three
                // items below, give 2 + 3 = 5.
                count += 1L + child.computeChildSize(force);
            }
            cachedSize = count;
        }
        return cachedSize;
    }

    @Override
    public boolean equals(Object other) {
        // Two nodes of the same file are equal even if their parents or children differ.
        return other instanceof FileItem && file.equals(((FileItem) other).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + file.getPath() + ")";
    }
}
