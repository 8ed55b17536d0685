package results;

import java.util.List;

import core.task.StorageFile;

/**
 * One loaded directory of the picker and the entries shown for it.
 */
public final class PickerResult {
    public final StorageFile directory;
    public final List<StorageFile> files;

    public PickerResult(StorageFile directory, List<StorageFile> files) {
        this.directory = directory;
        this.files = files;
    }
}
