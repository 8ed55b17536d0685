package app.data;

import java.util.LinkedHashMap;

import app.model.NamedItem;

/**
 * The overview's card of root access: whether the device is rooted and how.
 */
public final class StorageItem extends NamedItem {
    public final String primary;
    /**
     * Detail rows, title to text, in the order they are shown.
     */
    public final LinkedHashMap<String, String> rows = new LinkedHashMap<>();

    public StorageItem(String name, String primary) {
        super(name);
        this.primary = primary;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StorageItem && name.equals(((StorageItem) obj).name) && primary.equals(((StorageItem) obj).primary) && rows.equals(((StorageItem) obj).rows);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + rows.hashCode();
    }
}
