package accessibility2;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Matches a node only if it comes from the given package and also passes the wrapped filter.
 */
public final class PackageAndNodeFilter extends Lambda implements Function1 {
  public final String packageName;
  public final Function1<AccessibilityNodeInfo, Boolean> nodeFilter;

  @SuppressWarnings("unchecked")
  public PackageAndNodeFilter(final String packageName,
      final Function1<? super AccessibilityNodeInfo, Boolean> nodeFilter) {
    super(1);
    this.packageName = packageName;
    this.nodeFilter = (Function1<AccessibilityNodeInfo, Boolean>) nodeFilter;
  }

  @Override
  public final Object invoke(final Object var1) {
    final AccessibilityNodeInfo node = (AccessibilityNodeInfo) var1;
    // The wrapped filter is not run for nodes from other packages.
    return Objects.equals(node.getPackageName(), this.packageName)
        && this.nodeFilter.invoke(node).booleanValue();
  }
}
