/*
 * Node predicate, called through Function1.invoke, that accepts a node only when it is clickable
 * and containsAnyText matches one of the stored target labels; a node that is not clickable is
 * rejected before its text is looked at, and the result is boxed as a Boolean.
 */
package app.cleaner.flyme;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Collection;
import java.util.Set;

import accessibility2.AccessibilityNodeInfoKt;
import kotlin.jvm.functions.Function1;

public final class ClickableTargetMatcher extends kotlin.jvm.internal.Lambda implements Function1 {

    public final Collection<String> targets;

    public ClickableTargetMatcher(Set<String> targets) {
        super(1);
        this.targets = targets;
    }

    @Override
    public Object invoke(Object p1) {
        AccessibilityNodeInfo node = (AccessibilityNodeInfo) p1;
        checks.Preconditions.checkNotNullParameter("node", node);
        if (!node.isClickable()) {
            return false;
        }
        return AccessibilityNodeInfoKt.containsAnyText(node, this.targets);
    }
}
