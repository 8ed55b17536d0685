package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Iterator;

import eu.lorvebex.sdn.accessibility.core.crawler.CrawlerException;

import io.reactivex.rxjava3.functions.Function;

/**
 * The steps of a crawl: kind 1 takes the current window once it is the spec's window; the
 * (crawler, spec) form finds the spec's target in it and runs the action; kind 0 turns a failure
 * into the crawl's result.
 */
public final class CrawlStep implements Function<Object, Object> {
    public final Crawler.Spec spec;
    public final Crawler crawler;
    public final int kind;

    public CrawlStep(Crawler.Spec spec, Crawler crawler, int kind) {
        this.spec = spec;
        this.crawler = crawler;
        this.kind = kind;
    }

    public CrawlStep(Crawler crawler, Crawler.Spec spec) {
        // Kind 2 falls to the default branch of apply.
        this(spec, crawler, 2);
    }

    @Override
    public Object apply(Object value) throws Exception {
        switch (kind) {
            case 0: {
                Throwable error = (Throwable) value;
                // Throwables that are not Exceptions are wrapped, because Result holds an
                // Exception.
                Exception exception = error instanceof Exception ? (Exception) error : new Exception(error);
                // A failed Result is emitted instead of an error, so the crawl ends with a result.
                return new Crawler.Result(false, exception);
            }
            case 1: {
                // Checked before each look at the window, so a cancelled task stops between steps.
                if (crawler.state.isCancelled()) throw new InterruptedException("Crawl cancelled");
                AccessibilityNodeInfo root = crawler.state.getRootNode();
                if (spec.nodeFilter != null && !spec.nodeFilter.invoke(root)) {
                    throw new CrawlerException("Not the expected window: " + AccessibilityNodeInfoKt.describe(root));
                }
                return root;
            }
            default:
                return act((AccessibilityNodeInfo) value);
        }
    }

    private Crawler.Result act(AccessibilityNodeInfo root) throws CrawlerException {
        AccessibilityNodeInfo target = null;
        // Without a child filter the action goes to the root itself.
        if (spec.childFilter == null) {
            target = root;
        } else {
            // The first matching node in the order nodeSequence yields is used.
            Iterator iterator = AccessibilityNodeInfoKt.nodeSequence(root).iterator();
            while (iterator.hasNext()) {
                AccessibilityNodeInfo node = ((CrawledNode) iterator.next()).node;
                if (spec.childFilter.invoke(node)) {
                    target = node;
                    break;
                }
            }
        }
        if (target == null) {
            // A busy screen or one with the target further down is looked at again.
            if (spec.leafFilter != null && spec.leafFilter.invoke(root)) {
                throw new CrawlerException("Screen is busy");
            }
            if (AccessibilityNodeInfoKt.scrollRecursively(root)) {
                throw new CrawlerException("Target not visible, scrolled");
            }
            throw new CrawlerException("No matching target for " + spec);
        }
        // The action runs on the mapped node, not on the match itself.
        if (spec.nodeMapper != null) target = spec.nodeMapper.invoke(target);
        // The handler is called with a retry count of 0 here.
        if (spec.actionHandler != null && !spec.actionHandler.invoke(target, 0)) {
            throw new CrawlerException("Action failed on " + AccessibilityNodeInfoKt.describe(target));
        }
        return new Crawler.Result(true, null);
    }
}
