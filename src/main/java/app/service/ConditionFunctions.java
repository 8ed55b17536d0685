package app.service;

import app.updater.UpdateCacheStore;
import app.updater.Updater;
import io.reactivex.rxjava3.functions.Consumer;
import logging.Logger2;

/**
 * The logging steps of BaseConditions' update check: kind 0 the found updates, 1 a failed check,
 * 8 the cache it starts from.
 */
public final class ConditionFunctions implements Consumer {
    public final int kind;

    public ConditionFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        // Every kind other than 0 and 1 casts o to UpdateCache, so kind 8 must be given the loaded
        // cache.
        switch (kind) {
            case 0:
                Logger2.tag(BaseConditions.TAG).debug("Update check done: %s", o);
                return;
            case 1:
                // Kind 1 must receive a Throwable, or this cast throws ClassCastException.
                Logger2.tag(BaseConditions.TAG).warn((Throwable) o, "Update check failed.");
                return;
            default:
                Logger2.tag(UpdateCacheStore.logTag).debug("Loaded from cache: %s", (UpdateCacheStore.UpdateCache) o);
        }
    }
}
