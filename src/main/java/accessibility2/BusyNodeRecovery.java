package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import logging.Logger2;
import logging.Logger2.LogBuilder;

import util.LocaleUtils;

/**
 * Leaf filter that waits out a busy screen. It returns true if the tree shows an ellipsis or
 * reports busy.
 */
public final class BusyNodeRecovery extends Lambda implements Function1 {

  public static final BusyNodeRecovery INSTANCE = new BusyNodeRecovery();

  public BusyNodeRecovery() {
    super(1);
  }

  @Override
  public final Object invoke(final Object var1) {
    try {
      final AccessibilityNodeInfo root = (AccessibilityNodeInfo) var1;
      final Iterator iterator = AccessibilityNodeInfoKt.nodeSequence(root).iterator();
      Object candidate;
      // first node whose text shows an ellipsis
      do {
        if (!iterator.hasNext()) {
          candidate = null;
          break;
        }
        candidate = iterator.next();
      } while (!AccessibilityNodeInfoKt.containsAnyText(((CrawledNode) candidate).node,
          LocaleUtils.setOf(new String[]{"...", "\u2026"})));
      final CrawledNode busyNode = (CrawledNode) candidate;
      boolean busy;
      if (busyNode != null) {
        final LogBuilder logger = Logger2.tag(SettingsIntents.TAG);
        busy = true;
        logger.log("Found a busy-node, attempting recovery via delay: %s", busyNode);
        // A 1-second sleep on the calling thread gives the busy UI time to settle before refresh.
        Thread.sleep(1000L);
      } else {
        busy = AccessibilityNodeInfoKt.isBusy(root);
      }
      // Refresh runs in both branches, so the caller sees current node state.
      root.refresh();
      return busy;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // rethrows any throwable, checked or not, unchanged
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
