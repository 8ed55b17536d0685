package tools;

import io.reactivex.rxjava3.core.Observer;

/** Keeps the observer a stream reports to, so a callback can hand it an error later. */
public final class ObserverHolder {
    /**
     * Fixed at construction; a later error is handed to this observer.
     */
    public final Observer<?> observer;

    public ObserverHolder(Observer<?> observer) {
        this.observer = observer;
    }
}
