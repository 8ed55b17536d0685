/*
 * Predicate over accessibility nodes that accepts only a clickable node with view id "right_text"
 * whose text contains one of the given labels. A crawl spec uses it to pick the button to click.
 */
package app.cleaner.flyme;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Collection;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import accessibility2.AccessibilityNodeInfoKt;

public final class CacheButtonMatcher extends Lambda implements Function1 {
    public final Collection<String> targets;

    public CacheButtonMatcher(Set<String> set) {
        super(1);
        this.targets = set;
    }

    // Matches the clickable "right_text" node whose text is one of the targets.
    @Override
    public final Object invoke(Object p1) {
        AccessibilityNodeInfo node = (AccessibilityNodeInfo) p1;
        // The text is read only after both cheaper checks pass; the boxed Boolean is returned
        // because Function1 yields Object.
        return node.isClickable() &&
                AccessibilityNodeInfoKt.hasViewId(node, "right_text") ?
                Boolean.valueOf(AccessibilityNodeInfoKt.containsAnyText(node, this.targets)) :
                Boolean.FALSE;
    }
}
