/*
 * Immutable pair of an accessibility service description and an overlay flag, compared and hashed
 * by both values.
 */
package accessibility;

import android.accessibilityservice.AccessibilityServiceInfo;

import checks.Preconditions;

public final class AccessibilityConfig {
  public final AccessibilityServiceInfo accessibilityServiceInfo;
  public final boolean showOverlay;

  public AccessibilityConfig(AccessibilityServiceInfo accessibilityServiceInfo, boolean showOverlay) {
    this.accessibilityServiceInfo = accessibilityServiceInfo;
    this.showOverlay = showOverlay;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AccessibilityConfig)) {
      return false;
    }
    AccessibilityConfig accessibilityConfig = (AccessibilityConfig) obj;
    // Equal only for the same class with equal service info, checked through areEqual, and the
    // same flag.
    return Preconditions.areEqual(this.accessibilityServiceInfo, accessibilityConfig.accessibilityServiceInfo) && this.showOverlay == accessibilityConfig.showOverlay;
  }

  @Override
  public final int hashCode() {
    // Example: info hash 2 with the overlay on gives 2 * 31 + 1 = 63.
    return (this.showOverlay ? 1 : 0) + (this.accessibilityServiceInfo.hashCode() * 31);
  }

  @Override
  public final String toString() {
    String obj;
    try {
      // Uses Object's default text; if building it throws, a fixed text with ERROR for the info
      // and the real flag value is returned.
      obj = super.toString();
    } catch (Exception e) {
      obj = "AccessibilityConfig(accessibilityServiceInfo=ERROR,showOverlay=" + this.showOverlay + ')';
    }
    return obj;
  }
}
