/*
 * Node predicate that accepts a node carrying the framework title id when containsAnyText matches
 * one of the stored targets. Unlike StorageTitleMatcher, it skips the text-view check and calls
 * hasViewId rather than hasViewIdMatching.
 */
package app.cleaner.flyme;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Collection;
import java.util.Set;

import accessibility2.AccessibilityNodeInfoKt;
import kotlin.jvm.functions.Function1;

public final class TitleTextMatcher extends kotlin.jvm.internal.Lambda implements Function1 {

    public final Collection<String> targets;

    public TitleTextMatcher(Set<String> targets) {
        super(1);
        this.targets = targets;
    }

    @Override
    public Object invoke(Object p1) {
        AccessibilityNodeInfo node = (AccessibilityNodeInfo) p1;
        checks.Preconditions.checkNotNullParameter("node", node);
        // The id is checked first, so text is compared only on title nodes.
        if (!AccessibilityNodeInfoKt.hasViewId(node, "android:id/title")) {
            return false;
        }
        return AccessibilityNodeInfoKt.containsAnyText(node, this.targets);
    }
}
