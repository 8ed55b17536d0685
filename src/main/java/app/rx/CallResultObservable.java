/*
 * Asynchronous counterpart of CallObservable: each subscription clones the call and enqueues it.
 * The callback, which is also the observer's Disposable, forwards the Response and completion, or
 * else the failure. Disposal sets a flag and cancels the request, and each callback checks that
 * state before it signals.
 */
package app.rx;

import util.LocaleUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class CallResultObservable<T> extends Observable<Response<T>> {
    public final Call<T> call;

    public CallResultObservable(Call<T> okHttpCall) {
        this.call = okHttpCall;
    }

    @Override
    public final void subscribeActual(Observer<? super Response<T>> observer) {
        Call clone = this.call.clone();
        CallResultObserver callResultObserver = new CallResultObserver(clone, observer);
        observer.onSubscribe(callResultObserver);
        // Skips enqueueing when the observer disposed during onSubscribe.
        if (!callResultObserver.disposed) {
            clone.enqueue(callResultObserver);
        }
    }

    public static final class CallResultObserver<T> implements Disposable, Callback<T> {
        public final Call<?> call;
        public final Observer<? super Response<T>> downstream;
        public volatile boolean disposed;
        /**
         * Becomes true just before onComplete, so an exception thrown from onComplete is not
         * followed by onError.
         */
        public boolean emitted = false;

        public CallResultObserver(Call<?> call, Observer<? super Response<T>> observer) {
            this.call = call;
            this.downstream = observer;
        }

        @Override
        public final void onFailure(Call<T> call, Throwable th) {
            // A failure caused by cancellation, as from dispose, is dropped; any other failure
            // reaches the observer even if the disposed flag is set.
            if (!call.isCanceled()) {
                try {
                    this.downstream.onError(th);
                } catch (Throwable th2) {
                    LocaleUtils.throwIfFatal(th2);
                    RxJavaPlugins.onError(new CompositeException(new Throwable[]{th, th2}));
                }
            }
        }

        @Override
        public final void onResponse(Call<T> call, Response<T> response) {
            if (!this.disposed) {
                try {
                    this.downstream.onNext(response);
                    // The downstream may dispose from inside onNext, and then completion is not
                    // sent.
                    if (!this.disposed) {
                        this.emitted = true;
                        this.downstream.onComplete();
                    }
                } catch (Throwable th) {
                    LocaleUtils.throwIfFatal(th);
                    if (this.emitted) {
                        RxJavaPlugins.onError(th);
                    } else if (!this.disposed) {
                        try {
                            this.downstream.onError(th);
                        } catch (Throwable th2) {
                            LocaleUtils.throwIfFatal(th2);
                            RxJavaPlugins.onError(new CompositeException(new Throwable[]{th, th2}));
                        }
                    }
                }
            }
        }

        @Override
        public final void dispose() {
            // The flag is set before cancelling, so a callback that runs during cancellation
            // already sees the disposed state.
            this.disposed = true;
            this.call.cancel();
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }
}
