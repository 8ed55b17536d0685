/*
 * Small callback whose role is fixed by kind, used on the replay path of CachingWorkerObserver. As
 * a consumer, kind 0 logs a replayed event, kind 2 logs an event received from a worker, and every
 * other kind stores the value as the owner's Disposable subscription. As an action, it ends a
 * replay.
 */
package app.core;

public final class CachingCallback implements io.reactivex.rxjava3.functions.Consumer<Object>, io.reactivex.rxjava3.functions.Action {
    public final int kind;
    public final CachingWorkerObserver owner;

    public CachingCallback(CachingWorkerObserver cachingWorkerObserver, int kind) {
        this.kind = kind;
        this.owner = cachingWorkerObserver;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            default: {
                this.owner.subscription = (io.reactivex.rxjava3.disposables.Disposable) object;
                return;
            }
            case 2: {
                Object event = object;
                timber.log.Timber.tag(this.owner.tag).d("Received cached event from worker: %s", event);
                return;
            }
            case 0:
        }
        Object event = object;
        timber.log.Timber.tag(this.owner.tag).d("Replaying cached event: %s", event);
    }

    @Override
    public final void run() {
        CachingWorkerObserver cachingWorkerObserver = this.owner;
        timber.log.Timber.tag(cachingWorkerObserver.tag).d("Replay completed.");
        // Dropping the completed cache lets the next isCachingActive call start a fresh
        // ReplaySubject.
        cachingWorkerObserver.cache = null;
    }
}
