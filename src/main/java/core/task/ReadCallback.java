package core.task;

/**
 * Gets each item a read finds, as it is found.
 */
public interface ReadCallback {
    void onItem(StorageFile item);
}
