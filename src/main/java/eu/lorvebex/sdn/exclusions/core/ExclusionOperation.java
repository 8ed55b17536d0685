/*
 * Wraps one exclusion change or query as RxJava subscribe logic against an ExclusionManager's user
 * store and defaults. As a Completable source it adds the exclusion to the user store. As a Single
 * source, mode 1 removes the exclusion and emits whether removal was allowed, while any other mode
 * emits whether the user store holds it.
 */
package eu.lorvebex.sdn.exclusions.core;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;

import logging.Logger2;

public final class ExclusionOperation implements CompletableOnSubscribe, SingleOnSubscribe<Boolean> {
    public final int mode;
    public final ExclusionManager manager;
    public final Exclusion exclusion;
    public ExclusionOperation(ExclusionManager manager, Exclusion exclusion, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.exclusion = exclusion;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        manager.userExclusions.add(exclusion);
        emitter.onComplete();
    }
    private final void emitContains(SingleEmitter<Boolean> emitter) {
        UserExclusionsStore userExclusions = manager.userExclusions;
        boolean contains;
        // Reads under the store's lock, the same monitor the removal branch holds while it changes
        // the list.
        synchronized (userExclusions) {
            contains = userExclusions.exclusions.contains(exclusion);
        }
        emitter.onSuccess(contains);
    }

    @Override
    public final void subscribe(SingleEmitter<Boolean> emitter) {
        switch (mode) {
            case 1: {
                manager.getClass();
                Boolean removed;
                // Locked exclusions are left untouched and reported as false. Default entries are
                // hidden through DefaultExclusions rather than deleted, and all other exclusions
                // are removed from the user store.
                if (exclusion.isLocked()) {
                    removed = Boolean.FALSE;
                } else {
                    if (exclusion.isDefaultEntry()) {
                        manager.defaults.hideDefault(exclusion);
                    } else {
                        UserExclusionsStore userExclusions = manager.userExclusions;
                        synchronized (userExclusions) {
                            // Saves to "data.user" only when something was actually removed; a
                            // missing entry is only logged, yet true is still emitted below.
                            if (userExclusions.exclusions.remove(exclusion)) {
                                userExclusions.repo.saveExclusions("data.user", userExclusions.exclusions);
                                Logger2.tag(UserExclusionsStore.TAG).debug("Removed: %s", exclusion);
                            } else {
                                Logger2.tag(UserExclusionsStore.TAG).warn("Didn't find: %s", exclusion);
                            }
                        }
                    }
                    removed = Boolean.TRUE;
                }
                emitter.onSuccess(removed);
                break;
            }
            default: {
                emitContains(emitter);
                break;
            }
        }
    }
}
