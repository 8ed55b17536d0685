/*
 * Runs a Retrofit call synchronously on the subscribing thread and emits its Response followed by
 * completion. Each subscription clones the call, so every subscriber makes its own request. The
 * CallDisposable handed to the observer cancels that request and suppresses any later signals.
 */
package app.rx;

import util.LocaleUtils;

import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class CallObservable<T> extends Observable<Response<T>> {
    public final Call<T> call;

    public CallObservable(Call<T> okHttpCall) {
        this.call = okHttpCall;
    }

    @Override
    public final void subscribeActual(Observer<? super Response<T>> observer) {
        // A clone is made for each subscription because a Retrofit call can be executed only once.
        Call clone = this.call.clone();
        CallDisposable callDisposable = new CallDisposable(clone);
        observer.onSubscribe(callDisposable);
        // The observer may dispose inside onSubscribe, and in that case no request is made.
        if (!callDisposable.disposed) {
            Response<T> execute;
            int i = 0;
            try {
                execute = clone.execute();
                if (!callDisposable.disposed) {
                    observer.onNext(execute);
                }
                if (!callDisposable.disposed) {
                    // Marks that onComplete is being delivered: if it throws, the observer has
                    // already terminated, so the error goes to RxJavaPlugins and not to onError.
                    i = 1;
                    observer.onComplete();
                }
            } catch (Throwable th) {
                LocaleUtils.throwIfFatal(th);
                if (i != 0) {
                    RxJavaPlugins.onError(th);
                } else if (!callDisposable.disposed) {
                    try {
                        observer.onError(th);
                    } catch (Throwable th2) {
                        LocaleUtils.throwIfFatal(th2);
                        RxJavaPlugins.onError(new CompositeException(new Throwable[]{th, th2}));
                    }
                }
            }
        }
    }

    public static final class CallDisposable implements Disposable {
        public final Call<?> call;
        /**
         * Volatile because dispose can run on another thread while execute blocks the subscribing
         * one.
         */
        public volatile boolean disposed;

        public CallDisposable(Call<?> call) {
            this.call = call;
        }

        @Override
        public final void dispose() {
            this.disposed = true;
            this.call.cancel();
        }

        @Override
        public final boolean isDisposed() {
            return this.disposed;
        }
    }
}
