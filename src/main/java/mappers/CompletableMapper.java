package mappers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.functions.Function;
import logging.Logger2;

/**
 * Error steps of Completable chains: kind 11 (the exclusion import) logs a failed import and
 * passes the error on, so the screen reports it.
 */
public final class CompletableMapper implements Function<Throwable, CompletableSource> {
    public final int kind;

    public CompletableMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final CompletableSource apply(Throwable error) {
        // kind is not read: every error is logged under the import tag.
        Logger2.tag("SDM:Exclusions:Import").warn(error, "Import failed");
        // The same error is passed on, so the chain still fails and the screen can report it.
        return Completable.error(error);
    }
}
