package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import text.StringMatcher;

/**
 * Matches when any node in the subtree shows one of the labels.
 */
public final class LabelMatcher extends Lambda implements Function1 {
  public final Set<String> labels;

  public LabelMatcher(LinkedHashSet labels) {
    super(1);
    this.labels = labels;
  }

  // true if any crawled node's text equals or contains one of the labels
  @Override
  public final Object invoke(final Object var1) {
    final AccessibilityNodeInfo node = (AccessibilityNodeInfo) var1;
    final Iterator iterator = AccessibilityNodeInfoKt.nodeSequence(node).iterator();
    while (true) {
      boolean isLabel = false;
      if (iterator.hasNext()) {
        final CrawledNode it = (CrawledNode) iterator.next();
        final Set<String> labels = this.labels;
        // An empty label set never matches, so the whole subtree is scanned and the result is
        // false.
        if (!labels.isEmpty()) {
          for (final String label : labels) {
            final AccessibilityNodeInfo crawled = it.node;
            if (Objects.equals(crawled.getText(), label)) {
              isLabel = true;
              break;
            }
            final CharSequence text = crawled.getText();
            if (text != null && StringMatcher.contains(text, label)) {
              isLabel = true;
              break;
            }
          }
        }
        // Keeps scanning until a node matches; once the iterator is exhausted isLabel is false and
        // that is returned.
        if (!isLabel) {
          continue;
        }
      }
      return isLabel;
    }
  }
}
