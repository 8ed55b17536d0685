package accessibility;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import eu.lorvebex.sdn.accessibility.core.ACCService;
import eu.lorvebex.sdn.accessibility.core.crawler.CrawlerException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * What a crawl sees of the running accessibility service: its window events, the current root
 * node, and whether the running task was cancelled.
 */
public final class ServiceState {
    public final ACCService service;
    /**
     * A PublishSubject passes on only events after subscription, so a crawl has to subscribe
     * before it triggers the window it waits for.
     */
    public final PublishSubject<AccessibilityEvent> events = PublishSubject.create();
    /**
     * Volatile because cancel is called from another thread than the crawl that reads it.
     */
    public volatile boolean cancelled;

    public ServiceState(ACCService service) {
        this.service = service;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final Observable<AccessibilityEvent> getEvents() {
        return events;
    }

    /**
     * The active window's root, or the last one the service saw when the window has none.
     */
    public final AccessibilityNodeInfo getRootNode() throws CrawlerException {
        AccessibilityNodeInfo root = service.getRootInActiveWindow();
        if (root == null) root = service.fallbackRoot;
        // With neither root available, the crawl step fails with a CrawlerException.
        if (root == null) throw new CrawlerException("Root node is currently null");
        return root;
    }
}
