package shared;

import accessibility2.Crawler;

import io.reactivex.rxjava3.functions.Consumer;

import logging.Logger2;

/**
 * Logs that a crawl attempt starts looking at the window (kind 21).
 */
public final class SharedConsumer implements Consumer<Object> {
    public final int kind;

    public SharedConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Every value is logged the same way, at verbose level, with the value in the message.
        Logger2.tag(Crawler.logTag).verbose("Looking at the window (%s)", value);
    }
}
