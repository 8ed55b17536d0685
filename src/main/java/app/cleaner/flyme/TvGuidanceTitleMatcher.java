/*
 * Walks nodeSequence from the given node, but only when that node belongs to the TV settings
 * package. Each crawled node with the guidance_title id gets up to three text passes: the targets
 * as given, then with every '?' removed, then with '?' appended. The first node that passes any of
 * these ends the walk with true. A node from another package, or a walk that runs out, gives
 * false.
 */
package app.cleaner.flyme;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import accessibility2.AccessibilityNodeInfoKt;
import accessibility2.CrawledNode;
import kotlin.jvm.functions.Function1;

// Matches TV settings screens whose guidance title shows one of the targets.
public final class TvGuidanceTitleMatcher extends kotlin.jvm.internal.Lambda implements Function1 {

    public final Collection<String> targets;

    public TvGuidanceTitleMatcher(Set<String> targets) {
        super(1);
        this.targets = targets;
    }

    @Override
    public Object invoke(Object p1) {
        boolean y;
        AccessibilityNodeInfo node = (AccessibilityNodeInfo) p1;
        checks.Preconditions.checkNotNullParameter("node", node);

        // Only the starting node's package name is compared here; the nodes reached by the walk
        // are not checked against the package again.
        if (checks.Preconditions.areEqual(node.getPackageName(), "com.android.tv.settings")) {

            Iterator iterator = AccessibilityNodeInfoKt.nodeSequence(node).iterator();
            // The loop exits only through a return: true on the first matching title, false once
            // the iterator is exhausted.
            while (true) {
                // foundTarget is reset on every pass, so a node that is not a title cannot carry
                // over the previous node's result.
                boolean foundTarget = false;
                if (iterator.hasNext()) {

                    Object next = iterator.next();

                    CrawledNode it = (CrawledNode) next;
                    checks.Preconditions.checkNotNullParameter("it", it);

                    AccessibilityNodeInfo ai = it.node;
                    if (AccessibilityNodeInfoKt.hasViewId(ai,
                                                          "com.android.tv.settings:id/guidance_title")) {
                        if (AccessibilityNodeInfoKt.containsAnyText(ai, targets)) {
                            y = true;
                        } else { // containsAnyText(targets without question marks)
                            // The stripped and suffixed lists are rebuilt for each guidance title
                            // encountered, presized to the number of targets.
                            ArrayList<String> l1 = new ArrayList<>(
                                    kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) targets, 10));
                            for (String next2 : (Iterable<String>) targets) {
                                // replace with ignoreCase false removes every '?'. For example,
                                // 'Clear data?' is tried as 'Clear data', while a target with no
                                // '?' stays unchanged, so this pass repeats the first for it.
                                l1.add(kotlin.text.StringsKt.replace(next2, "?", "", false));
                            }
                            if (AccessibilityNodeInfoKt.containsAnyText(ai, (Collection) l1)) {
                                y = true;
                            } else {
                                // containsAnyText(targets + question mark)
                                ArrayList<String> l2 = new ArrayList<>(
                                        kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) targets, 10));
                                for (String next3 : (Iterable<String>) targets) {
                                    // Appending lets a target such as 'Clear cache' also be tried
                                    // as 'Clear cache?'. A target that already ends in '?'
                                    // becomes, for example, 'Clear data??'.
                                    l2.add(next3 + "?");
                                }
                                y = AccessibilityNodeInfoKt.containsAnyText(ai, (Collection) l2);
                            }
                        }

                        foundTarget = y;
                    }
                    if (!foundTarget) {
                        continue;
                    }
                    Boolean bool = true;
                    return bool;
                }
                Boolean bool = false;
                return bool;
            }
        }
        return false;
    }
}
