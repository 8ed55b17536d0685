/*
 * Node predicate used for the storage step of VivoApi29PlusSpecs. A node matches only when
 * isTextView holds, hasViewIdMatching accepts the framework title id, and containsAnyText finds
 * one of the stored targets. Failing either structural check returns false without reading any
 * text.
 */
package app.cleaner.flyme;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Collection;
import java.util.Set;

import accessibility2.AccessibilityNodeInfoKt;
import kotlin.jvm.functions.Function1;

public final class StorageTitleMatcher extends kotlin.jvm.internal.Lambda implements Function1 {

    public final Collection<String> targets;

    public StorageTitleMatcher(Set<String> targets) {
        super(1);
        this.targets = targets;
    }

    @Override
    public Object invoke(Object p1) {
        AccessibilityNodeInfo node = (AccessibilityNodeInfo) p1;
        checks.Preconditions.checkNotNullParameter("node", node);
        // The && short-circuits, so the title id is tested only on nodes that already pass
        // isTextView.
        if (AccessibilityNodeInfoKt.isTextView(node) && AccessibilityNodeInfoKt.hasViewIdMatching(
                node,
                "android:id/title"
        )) {
            return AccessibilityNodeInfoKt.containsAnyText(node, this.targets);
        }
        return false;
    }
}
