package core.task;

import java.util.Collection;

/**
 * Request for the size of paths; recursive counts a folder's content too, rootMode measures with
 * root.
 */
public final class SizeRequest {
    public final Collection<StorageFile> files;
    public final boolean recursive;
    public final boolean rootMode;

    public SizeRequest(Builder builder) {
        // The builder's collection is kept as is, so later changes to it show in the request.
        this.files = builder.files;
        this.recursive = builder.recursive;
        this.rootMode = builder.rootMode;
    }

    public static final class Builder {
        public final Collection<StorageFile> files;
        public boolean recursive;
        public boolean rootMode;

        /**
         * recursive and rootMode stay false unless set before building.
         */
        public Builder(Collection<StorageFile> files) {
            this.files = files;
        }
    }

    @Override
    public String toString() {
        return "SizeRequest(files=" + files + ", recursive=" + recursive + ", rootMode=" + rootMode + ")";
    }
}
