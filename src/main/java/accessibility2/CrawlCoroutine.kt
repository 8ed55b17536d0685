/*
 * Lazily walks an accessibility node tree, yielding the receiver at level 0 and then each
 * descendant with its depth, after an optional refresh.
 */
package accessibility2

import android.view.accessibility.AccessibilityNodeInfo
import timber.log.Timber
import java.util.concurrent.LinkedBlockingDeque

val AccessibilityNodeInfo.crawl: Sequence<CrawledNode>
    get() = sequence {
        try {
            // A missing first child triggers refresh(); any exception is only logged and the crawl
            // continues.
            if (this@crawl.getChild(0) == null) {
                Timber.asTree().v("Refresh success: %b", this@crawl.refresh())
            }
        } catch (e: Exception) {
            Timber.w(e, "Null crawl failed to refresh.")
        }

        val queue = LinkedBlockingDeque<CrawledNode>()
        queue.add(CrawledNode(this@crawl, 0))

        // Depth-first: children are pushed in reverse so they are visited in their original order
        while (!queue.isEmpty()) {
            val current = queue.poll()!!
            Timber.tag(SettingsIntents.TAG).v(current.summary)
            // Children are enqueued only after a node is yielded, so a consumer that stops early
            // never fetches later children.
            yield(current)

            AccessibilityNodeInfoKt.getChildren(current.node).reversed()
                .forEach { queue.addFirst(CrawledNode(it, current.level + 1)) }
        }
    }
