package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

import eu.lorvebex.sdn.accessibility.core.crawler.CrawlerException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Walks up from a node to the first clickable ancestor, checking at most maxDepth nodes, the start
 * included.
 */
public final class ClickableParentFinder extends Lambda implements Function1 {

  public final int maxDepth;

  public ClickableParentFinder(final int maxDepth) {
    super(1);
    this.maxDepth = maxDepth;
  }

  @Override
  public final Object invoke(final Object var1) {
    try {
      AccessibilityNodeInfo target = (AccessibilityNodeInfo) var1;
      int depth = 1;
      final int maxDepth = this.maxDepth;
      found:
      {
        // With maxDepth below 1 no node is checked and the lookup always fails.
        if (1 <= maxDepth) {
          while (true) {
            if (target.isClickable()) {
              break found;
            }
            // At the root, target stays the same, so the remaining iterations recheck the same
            // node until depth reaches maxDepth.
            if (target.getParent() != null) {
              target = target.getParent();
            }
            if (depth == maxDepth) {
              break;
            }
            depth++;
          }
        }
        target = null;
      }
      if (target == null) {
        throw new CrawlerException("No clickable parent found (within " + maxDepth + ")");
      }
      return target;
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
