/*
 * Observer of worker results that, while caching is on, pushes every result, error and completion
 * into a ReplaySubject instead of handling it. isCachingActive creates that subject on first use.
 * setCaching(false) completes the subject and replays its contents on the main thread back into
 * this same observer, where results now reach onResult. The caching flag and the cache field are
 * the shared state, and the replay's terminate action resets the cache to null.
 */
package app.core;

import eu.lorvebex.sdn.App;
import app.worker.TaskResult;

/**
 * Buffers worker events while caching is enabled and replays them once caching is switched off.
 */
public abstract class CachingWorkerObserver<ResultT extends TaskResult> implements io.reactivex.rxjava3.core.Observer<ResultT> {

    public final String tag;
    public final io.reactivex.rxjava3.core.Scheduler scheduler = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread();

    public io.reactivex.rxjava3.disposables.Disposable subscription;
    /**
     * Volatile so that a change made by setCaching on one thread is seen by onNext on another.
     */
    public volatile boolean caching = false;
    public io.reactivex.rxjava3.subjects.ReplaySubject<ResultT> cache;

    public CachingWorkerObserver(String tag) {
        this.tag = App.logTag(tag, "CachingWorkerObserver");
    }

    @Override
    public final void onComplete() {
        timber.log.Timber.tag(tag).v("onCompleted");
        if (this.isCachingActive()) {
            timber.log.Timber.tag(tag).d("onCompleted: Caching event");
            this.cache.onComplete();
        }
        timber.log.Timber.tag(tag).d("onNext: processing.");
    }

    @Override
    public final void onSubscribe(io.reactivex.rxjava3.disposables.Disposable d) {
    }

    @Override
    public final void onNext(ResultT result) {
        if (this.isCachingActive()) {
            timber.log.Timber.tag(tag).d("onNext: Caching event: %s", result);
            this.cache.onNext(result);
            return;
        }
        timber.log.Timber.tag(tag).d("onNext: processing: %s", result);
        this.onResult(result);
    }

    /**
     * Handles a worker result that is delivered directly instead of being cached.
     */
    protected abstract void onResult(ResultT result);

    public final void setCaching(boolean caching) {
        // Replay happens only on a true-to-false switch; setting false twice, or setting true,
        // never replays.
        boolean uncache = !caching && this.caching;
        this.caching = caching;
        if (uncache) {
            timber.log.Timber.tag(tag).d("Uncaching events");
            if (this.cache != null) {
                // Completing the subject ends the replay after the buffered items, which is what
                // makes the terminate action run and clear the cache.
                this.cache.onComplete();
                // Subscribing this observer again works because caching is already false, so each
                // replayed item skips the cache and goes to onResult on the main thread.
                io.reactivex.rxjava3.core.Observable<ResultT> observable = this.cache.observeOn(this.scheduler).doOnNext(new CachingCallback(this, 0));
                observable
                        .doOnTerminate(
                        new CachingCallback(this, 1))
                        .subscribe(this);
            }
        }
    }

    public final boolean isCachingActive() {
        if (!this.caching) return false;
        if (this.cache == null) {
            this.cache = io.reactivex.rxjava3.subjects.ReplaySubject.create();
            timber.log.Timber.tag(tag).d("Starting local event cache.");
        }
        return true;
    }

    @Override
    public final void onError(Throwable e) {
        if (this.isCachingActive()) {
            timber.log.Timber.tag(tag).d("onError: Caching event: %s", e);
            // An error is buffered too; after replay it reaches this method with caching off and
            // is only logged.
            this.cache.onError(e);
            return;
        }
        timber.log.Timber.tag(tag).v("onError: processing: %s", e);
        timber.log.Timber.tag(tag).e(e);
    }
}
