package core.task;

/**
 * Request to give a file a new name in its folder; replace allows overwriting an entry of that
 * name.
 */
public final class RenameRequest {
    public final StorageFile target;
    public final String newName;
    public final String name;
    public final boolean replace;
    public final boolean autoRemount;

    public RenameRequest(Builder builder) {
        // The builder's source becomes the request's target.
        this.target = builder.source;
        this.newName = builder.newName;
        // name and newName always hold the same text, both taken from the builder's newName.
        this.name = builder.newName;
        this.replace = builder.replace;
        this.autoRemount = builder.autoRemount;
    }

    public static final class Builder {
        public final StorageFile source;
        public final String newName;
        public boolean replace;
        public boolean autoRemount;

        /**
         * replace and autoRemount stay false unless set on the builder before the request is made
         * from it.
         */
        public Builder(StorageFile source, String newName) {
            this.source = source;
            this.newName = newName;
        }
    }

    @Override
    public String toString() {
        return "RenameRequest(target=" + target + ", newName=" + newName + ")";
    }
}
