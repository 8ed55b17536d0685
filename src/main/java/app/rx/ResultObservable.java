/*
 * Converts every upstream event into an item, so errors travel as data. Each Response becomes a
 * kind-0 TaggedHolder with the response in first. An upstream error becomes a kind-0 holder with
 * the throwable in second, followed by completion. The downstream sees an error only when
 * delivering such an item fails.
 */
package app.rx;

import util.LocaleUtils;

import retrofit2.Response;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ResultObservable<T> extends Observable<TaggedHolder> {
    public final Observable<Response<T>> upstream;

    public ResultObservable(Observable<Response<T>> observable) {
        this.upstream = observable;
    }

    @Override
    public final void subscribeActual(Observer<? super TaggedHolder> observer) {
        this.upstream.subscribe(new ResultObserver(observer));
    }

    public static final class ResultObserver<R> implements Observer {
        public final Observer<? super TaggedHolder> downstream;

        public ResultObserver(Observer<? super TaggedHolder> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onNext(Object obj) {
            Response response = (Response) obj;
            // A null response is rejected with a NullPointerException.
            if (response == null) {
                throw new NullPointerException("response == null");
            }
            this.downstream.onNext(new TaggedHolder(0, response, null));
        }

        @Override
        public final void onError(Throwable th) {
            try {
                if (th == null) {
                    throw new NullPointerException("error == null");
                }
                // After the error item, the stream completes normally.
                this.downstream.onNext(new TaggedHolder(0, null, th));
            } catch (Throwable th2) {
                try {
                    this.downstream.onError(th2);
                } catch (Throwable th22) {
                    LocaleUtils.throwIfFatal(th22);
                    RxJavaPlugins.onError(new CompositeException(new Throwable[]{th2, th22}));
                }
                return;
            }
            this.downstream.onComplete();
        }
    }
}
