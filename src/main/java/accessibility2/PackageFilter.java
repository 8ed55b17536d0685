package accessibility2;

import android.view.accessibility.AccessibilityEvent;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Accepts only events from the given package; a null packageName matches events with no package.
 */
public final class PackageFilter extends Lambda implements Function1 {

  public final String packageName;

  public PackageFilter(final String packageName) {
    super(1);
    this.packageName = packageName;
  }

  @Override
  public final Object invoke(final Object var1) {
    final AccessibilityEvent event = (AccessibilityEvent) var1;
    return Objects.equals(event.getPackageName(), this.packageName);
  }
}
