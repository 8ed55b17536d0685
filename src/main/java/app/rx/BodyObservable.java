/*
 * Turns a stream of Retrofit responses into a stream of their bodies. A 2xx response passes on its
 * body, and any other status ends the stream with an HttpException. The inner observer keeps a
 * terminated flag, so once it has signalled that error, the upstream's own completion is dropped
 * and a later upstream error goes to RxJavaPlugins instead of reaching the downstream a second
 * time.
 */
package app.rx;

import util.LocaleUtils;

import retrofit2.Response;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import retrofit2.adapter.rxjava3.HttpException;

public final class BodyObservable<T> extends Observable<T> {
    public final Observable<Response<T>> upstream;

    public BodyObservable(Observable<Response<T>> observable) {
        this.upstream = observable;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        this.upstream.subscribe(new BodyObserver(observer));
    }

    public static final class BodyObserver<R> implements Observer {
        public final Observer<? super R> downstream;
        /**
         * Set only when onNext has turned a non-2xx response into an error.
         */
        public boolean terminated;

        public BodyObserver(Observer<? super R> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onComplete() {
            if (!this.terminated) {
                this.downstream.onComplete();
            }
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onNext(Object obj) {
            boolean z = true;
            Response response = (Response) obj;
            // Uses the raw HTTP status; for example 404 fails the 200..299 range check and 204
            // passes it.
            int i = response.raw().code();
            if (200 > i || 299 < i) {
                z = false;
            }
            if (z) {
                this.downstream.onNext((R) response.body());
                return;
            }
            this.terminated = true;
            Throwable httpException = new HttpException(response);
            try {
                // If the downstream throws while handling the error, both throwables go to
                // RxJavaPlugins together, because the observer cannot be signalled again.
                this.downstream.onError(httpException);
            } catch (Throwable th) {
                LocaleUtils.throwIfFatal(th);
                RxJavaPlugins.onError(new CompositeException(new Throwable[]{httpException, th}));
            }
        }

        @Override
        public final void onError(Throwable th) {
            if (!this.terminated) {
                this.downstream.onError(th);
                return;
            }
            // Reached only when the upstream errors after this observer has already ended the
            // stream; the upstream error is attached as the cause.
            Throwable assertionError = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
            assertionError.initCause(th);
            RxJavaPlugins.onError(assertionError);
        }
    }
}
