package app.quabefen.settings;

import app.forensics.OwnerInfo;

import core.task.StorageFile;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * A leftover of an app that is no longer installed: the top item found by a filter, the owner
 * lookup that made it a corpse and everything below it. file, lookup and identifier are the same
 * item, under the names its readers use.
 */
public final class Corpse {
    public final StorageFile file;
    public final StorageFile lookup;
    public final StorageFile identifier;
    public final OwnerInfo ownerInfo;
    /**
     * The item and its content, as read by the filter; deleting files removes them here.
     */
    public List<StorageFile> content = new ArrayList<>();
    /**
     * The summed size of the content; -1 until it is worked out, or after the content changed.
     */
    public long cachedSize = -1;
    /**
     * Only a flag on this object; nothing in this class reads it.
     */
    public boolean selected;
    /**
     * Whether the app can read the item without root.
     */
    public final boolean accessible;

    public Corpse(StorageFile file, OwnerInfo ownerInfo) {
        this.file = file;
        this.lookup = file;
        this.identifier = file;
        this.ownerInfo = ownerInfo;
        // Read once, when the corpse is built. It does not follow later changes in permissions.
        this.accessible = file.canRead();
    }

    public Location getLocation() {
        return ownerInfo.location.location;
    }

    public Location getType() {
        return getLocation();
    }

    /**
     * The size of the files in the content.
     */
    public long getSize() {
        // -1 is the only value that triggers a recount. Whoever changes content must set it back
        // to -1.
        if (cachedSize == -1) {
            long size = 0;
            for (StorageFile item : content) {
                // Directories add nothing; only the files inside them count. Empty content gives
                // 0, which is then cached.
                if (!item.isDirectory()) size += item.length();
            }
            cachedSize = size;
        }
        return cachedSize;
    }

    @Override
    public String toString() {
        return "Corpse(file=" + file + ", location=" + getLocation() + ", owners=" + ownerInfo.owners + ", content=" + content.size() + ")";
    }
}
