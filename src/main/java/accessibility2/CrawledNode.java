package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Objects;

/**
 * Pairs a node with its tree depth and precomputes log lines indented by depth.
 */
public final class CrawledNode {

  public final AccessibilityNodeInfo node;
  // the depth level of the node
  public final int level;

  private static final String hi = "--------------------------------------------------------------------------------------------------------------------";

  public final String description;
  public final String summary;

  public CrawledNode(
      final AccessibilityNodeInfo node,
      final int level
  ) {
    this.node = node;
    this.level = level;
    // The indent is one dash per level, so level must be non-negative and no longer than this
    // string, otherwise substring throws. For level 3 the prefix is "crawl():---3".
    final String hi = CrawledNode.hi.substring(0, level);
    final String prefix = "crawl():" + hi + level;
    this.description = prefix + ": " + node;
    this.summary = new StringBuilder(prefix).append(": ")
        .append(AccessibilityNodeInfoKt.describe(node)).toString();
  }

  @Override
  public String toString() {
    return "CrawledNode(node=" + this.node + ", level=" + this.level + ")";
  }

  @Override
  public int hashCode() {
    // node must be non-null.
    return this.node.hashCode() * 31 + this.level;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof CrawledNode)) return false;
    CrawledNode crawledNode = (CrawledNode) other;
    if (!Objects.equals(this.node, crawledNode.node)) return false;
    return this.level == crawledNode.level;
  }
}
