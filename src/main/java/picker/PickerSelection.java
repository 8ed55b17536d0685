/*
 * Pairs a picked storage file with a list of child files, both stored as they were given.
 */
package picker;

import core.task.StorageFile;

import java.util.List;

public final class PickerSelection {
    public final StorageFile file;
    public final List<StorageFile> children;

    public PickerSelection(StorageFile file, List<StorageFile> children) {
        this.file = file;
        this.children = children;
    }
}
