/*
 * Forwards both Completable completion (run) and any emitted item (accept) to
 * ExclusionManager.reload, ignoring the item itself.
 */
package eu.lorvebex.sdn.exclusions.core;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

public final class ExclusionCallback implements Action, Consumer {
    public final ExclusionManager manager;

    public ExclusionCallback(ExclusionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.reload();
    }

    @Override
    public final void accept(Object o) {
        manager.reload();
    }
}
