package core.task;

import java.util.Collection;

/**
 * Request to move (1) or copy (2) the sources into the target folder.
 */
public final class TransactionRequest {
    public static final int MOVE = 1;
    public static final int COPY = 2;
    /**
     * type is not checked here; only MOVE and COPY are named.
     */
    public final int type;
    public final Collection<StorageFile> sources;
    public final StorageFile target;
    public final boolean autoRemount;

    /**
     * Every value is read from Options once. sources is the same collection object, not a copy, so
     * later changes to it show here.
     */
    public TransactionRequest(Options options) {
        this.type = options.type;
        this.sources = options.sources;
        this.target = options.target;
        this.autoRemount = options.autoRemount;
    }

    public static final class Options {
        public final int type;
        public final Collection<StorageFile> sources;
        public final StorageFile target;
        /**
         * autoRemount is the only field settable after Options is built (default false). Set it
         * before building the request.
         */
        public boolean autoRemount;

        public Options(int type, Collection<StorageFile> sources, StorageFile target) {
            this.type = type;
            this.sources = sources;
            this.target = target;
        }
    }

    @Override
    public String toString() {
        return "TransactionRequest(type=" + type + ", sources=" + sources + ", target=" + target + ")";
    }
}
