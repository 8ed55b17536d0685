package common;

import accessibility2.Crawler;

import io.reactivex.rxjava3.functions.Consumer;

import logging.Logger2;

/**
 * Logs the final result of a crawl (kind 2).
 */
public final class CommonConsumer implements Consumer<Object> {
    public final int kind;

    public CommonConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // The kind is kept but not read here, so every kind logs the same line.
        Logger2.tag(Crawler.logTag).debug("Crawl finished: %s", value);
    }
}
