package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import logging.Logger2;

/**
 * Performs a click or select on the node; the second argument is read but unused.
 */
public final class ClickAction extends Lambda implements Function2 {

  public final boolean useClick;

  public ClickAction(final boolean useClick) {
    super(2);
    this.useClick = useClick;
  }

  @Override
  public final Object invoke(final Object var1, final Object var2) {
    final AccessibilityNodeInfo node = (AccessibilityNodeInfo) var1;
    ((Number) var2).intValue();
    Logger2.tag(SettingsIntents.TAG).log("Clicking on %s", AccessibilityNodeInfoKt.describe(node));
    // Disabled nodes fail loudly rather than returning false, so the caller sees an error instead
    // of a silent miss.
    if (!node.isEnabled()) {
      throw new IllegalStateException("Clickable target is disabled.");
    }
    // 16 = ACTION_CLICK, 4 = ACTION_SELECT
    return node.performAction(this.useClick ? 16 : 4);
  }
}
