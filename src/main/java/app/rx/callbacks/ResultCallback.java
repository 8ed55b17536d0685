package app.rx.callbacks;

import accessibility2.Crawler;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Ref;

import logging.Logger2;

/**
 * A crawl step's success callback (kind 4): logs the result and clears the step's launch marker,
 * so a later crawl of the same spec opens its screen again.
 */
public final class ResultCallback implements Consumer<Object> {
    /**
     * Not read by accept; the log line and the marker reset below are the same for every kind.
     */
    public final int kind;
    public final Crawler.Spec spec;
    public final Ref.ObjectRef holder;

    public ResultCallback(int kind, Crawler.Spec spec, Ref.ObjectRef holder) {
        this.kind = kind;
        this.spec = spec;
        this.holder = holder;
    }

    @Override
    public void accept(Object value) {
        Logger2.tag(Crawler.logTag).debug("Result for %s: %s", spec, value);
        // Null is the cleared marker: the next crawl of this spec finds none and opens its screen
        // again.
        holder.element = null;
    }
}
