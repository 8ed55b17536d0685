/*
 * Immutable description of a directory scan: the start root, depth, and whether to recurse and
 * follow links.
 */
package core.task;

public final class ScanRequest {
    public final StorageFile root;
    public final int depth;
    public final boolean followLinks;
    public final boolean recursive;

    public ScanRequest(Builder builder) {
        this.depth = builder.depth;
        this.root = builder.root;
        this.recursive = builder.recursive;
        this.followLinks = builder.followLinks;
    }

    /**
     * depth and root are fixed when the builder is created; recursive and followLinks stay false
     * unless set before it reaches ScanRequest.
     */
    public static final class Builder {
        public final int depth;
        public final StorageFile root;
        public boolean recursive;
        public boolean followLinks;

        public Builder(int i, StorageFile storageFile) {
            this.depth = i;
            this.root = storageFile;
        }
    }
}
