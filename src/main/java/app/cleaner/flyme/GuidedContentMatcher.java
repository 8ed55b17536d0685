/*
 * Node predicate that ignores text and accepts a node only when hasViewId reports the TV settings
 * guided-action item content id, returning the boxed result.
 */
package app.cleaner.flyme;

import android.view.accessibility.AccessibilityNodeInfo;

import kotlin.jvm.functions.Function1;
import accessibility2.AccessibilityNodeInfoKt;

public final class GuidedContentMatcher extends kotlin.jvm.internal.Lambda implements Function1 {

    /**
     * The matcher holds no fields, so this one shared instance can serve every caller.
     */
    public static final GuidedContentMatcher INSTANCE = new GuidedContentMatcher();

    public GuidedContentMatcher() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        AccessibilityNodeInfo node = (AccessibilityNodeInfo) p1;
        checks.Preconditions.checkNotNullParameter("node", node);
        return AccessibilityNodeInfoKt.hasViewId(
                node,
                "com.android.tv.settings:id/guidedactions_item_content"
        );
    }
}
