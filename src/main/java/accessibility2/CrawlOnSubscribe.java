package accessibility2;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import logging.Logger2;

/**
 * Start of a crawl step: opens the spec's screen (once per crawl; retries only look again) and
 * waits for the first window event the spec accepts. Emits when the screen can be looked at.
 */
public final class CrawlOnSubscribe implements SingleOnSubscribe<Object> {
    public final Crawler.Spec spec;
    public final Ref.ObjectRef holder;
    public final Crawler crawler;

    public CrawlOnSubscribe(Crawler.Spec spec, Ref.ObjectRef holder, Crawler crawler) {
        this.spec = spec;
        this.holder = holder;
        this.crawler = crawler;
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) {
        // If there is no intent, or it was already launched in this crawl, the current screen is
        // used as it is.
        if (spec.intent == null || holder.element != null) {
            emitter.onSuccess(Unit.INSTANCE);
            return;
        }
        holder.element = spec.intent;
        if (spec.eventFilter != null) {
            // Subscribed before startActivity so the PublishSubject does not miss the event the
            // launch causes.
            Disposable waiting = crawler.state.events
                    .filter(event -> spec.eventFilter.invoke(event))
                    .firstOrError()
                    .subscribe(event -> emitter.onSuccess(event), emitter::tryOnError);
            // Disposing the step stops the wait.
            emitter.setDisposable(waiting);
        }
        Logger2.tag(Crawler.logTag).debug("Launching %s for %s", spec.intent, spec);
        crawler.state.service.startActivity(spec.intent);
        // Without a filter nothing is awaited, so it emits right after the launch.
        if (spec.eventFilter == null) emitter.onSuccess(Unit.INSTANCE);
    }
}
