package accessibility2;

import io.reactivex.rxjava3.functions.Consumer;

import logging.Logger2;

/**
 * Logs the course of a crawl step: kind 0 its outcome, 1 its start, 2 its final failure.
 */
public final class SpecStep implements Consumer<Object> {
    public final Crawler.Spec spec;
    public final int kind;

    public SpecStep(Crawler.Spec spec, int kind) {
        this.spec = spec;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Outcomes log at debug, starts at info and final failures at warn.
        switch (kind) {
            case 0:
                Logger2.tag(Crawler.logTag).debug("%s: %s", spec.label, value);
                break;
            case 1:
                Logger2.tag(Crawler.logTag).info("Crawling: %s", spec);
                break;
            default:
                Logger2.tag(Crawler.logTag).warn("Failed: %s (%s)", spec, value);
                break;
        }
    }
}
