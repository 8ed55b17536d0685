/*
 * Consumer whose kind selects one step of a Lazy value's update loop. Kind 0 applies a queued
 * Update to the current entry under the owner's lock and emits the result. Kind 1 logs an error
 * and passes it to the owner's subject, and any other kind posts a PostAction for the owner.
 */
package app.core;

import callbacks.PostAction;

public final class StateUpdateConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
    public final int kind;
    public final Lazy owner;

    public StateUpdateConsumer(Lazy lazy, int kind) {
        this.kind = kind;
        this.owner = lazy;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            default: {
                PostAction postAction = new PostAction(9, this.owner);
                this.owner.postActions.onNext(postAction);
                return;
            }
            case 1: {
                Throwable throwable = (Throwable) object;
                Lazy lazy = this.owner;
                timber.log.Timber.tag(lazy.tag).e(throwable, "Error while updating value");
                lazy.subject.onError(throwable);
                return;
            }
            case 0:
        }
        Lazy lazy = this.owner;
        Lazy.Update update = (Lazy.Update) object;
        if (lazy.debug) {
            timber.log.Timber.tag(lazy.tag).v("Will update with " + update);
        }
        synchronized (lazy.lock) {
            if (lazy.current == null) {
                // The current entry is built on the first update if nothing has initialised it
                // yet.
                lazy.initialize();
            }
            Lazy.Entry current = lazy.current;
            checks.Preconditions.checkNotNull(current);
            if (lazy.debug) {
                timber.log.Timber.tag(lazy.tag).v("Updating " + current + " with " + update);
            }
            if (lazy.debug) {
                // In debug mode, an entry id that was already recorded makes the update fail, so
                // the same entry cannot be updated twice.
                if (lazy.activeIds.contains(current.id)) throw new IllegalArgumentException("Failed requirement.".toString());
                lazy.activeIds.add(current.id);
            }
            Lazy.Entry updated;
            try {
                Object t10 = update.updater.apply(current.value);
                // A null result goes to Entry.withId with the current entry and the update's id;
                // any other result becomes a new entry with the update's id and that value.
                updated = t10 == null ? Lazy.Entry.withId(current, update.id) : new Lazy.Entry<>(update.id, t10);
            }
            catch (Exception exception) {
                timber.log.Timber.tag(lazy.tag).e(exception, "UpdateAction " + update + " failed");
                update.callback.onError(exception);
                // A failing updater is reported to the update's callback and the entry stays as it
                // was, yet it is still emitted below.
                updated = current;
            }
            if (lazy.debug) {
                timber.log.Timber.tag(lazy.tag).v("Updated " + current + " -> " + updated);
            }
            lazy.current = updated;
            lazy.subject.onNext(updated);
        }
    }
}
