/*
 * Static wrappers that each forward to exactly one Android framework method or field, so callers
 * reach newer platform APIs through one class. None of them checks Build.VERSION.SDK_INT, so the
 * caller must make sure the device supports the call before using it.
 */
package app.debug;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

public final class ApiCompat {
    /**
     * Returns the security patch level string reported by the build, read straight from
     * Build.VERSION with no parsing.
     */
    public static String getSecurityPatch() {
        return Build.VERSION.SECURITY_PATCH;
    }

    public static String getBaseOs() {
        return Build.VERSION.BASE_OS;
    }

    /**
     * Context.getColorStateList resolves the resource against the context's current theme, so
     * themed attributes in the list take effect.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    /**
     * The framework returns null while the view is not attached to a window, so callers must
     * handle a null result.
     */
    public static WindowInsets getRootWindowInsets(View view) {
        return view.getRootWindowInsets();
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED rather than a boolean.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * The NoThrow variant reports a refused operation through the returned mode instead of
     * throwing SecurityException.
     */
    public static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

    /**
     * May return null when the button has no drawable set.
     */
    public static Drawable getButtonDrawable(CompoundButton compoundButton) {
        return compoundButton.getButtonDrawable();
    }

    /**
     * The check always uses one fixed package name, whatever context the PowerManager came from.
     */
    public static boolean isIgnoringBatteryOptimizations(PowerManager powerManager) {
        return powerManager.isIgnoringBatteryOptimizations("com.example.app");
    }

    public static void setBreakStrategy(TextView textView, int breakStrategy) {
        textView.setBreakStrategy(breakStrategy);
    }

    public static void setCompoundDrawableTintList(TextView textView, ColorStateList colorStateList) {
        textView.setCompoundDrawableTintList(colorStateList);
    }

    public static void setCompoundDrawableTintMode(TextView textView, PorterDuff.Mode mode) {
        textView.setCompoundDrawableTintMode(mode);
    }

    public static void setScrollIndicators(ViewGroup viewGroup, int indicators) {
        // Only the bits in the fixed mask 3 are changed; indicator bits outside that mask keep
        // their current state whatever the argument holds.
        viewGroup.setScrollIndicators(indicators, 3);
    }

    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        popupWindow.setOverlapAnchor(overlapAnchor);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        popupWindow.setWindowLayoutType(layoutType);
    }

    public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
        drawable.setLayoutDirection(layoutDirection);
    }

    /**
     * The request code comes first here but second in the framework call, so callers must follow
     * this order.
     */
    public static void requestPermissions(int requestCode, ComponentActivity componentActivity, String[] permissions) {
        componentActivity.requestPermissions(permissions, requestCode);
    }

    /**
     * Returns true only when the callback started a search for this event.
     */
    public static boolean onSearchRequested(Window.Callback callback, SearchEvent searchEvent) {
        return callback.onSearchRequested(searchEvent);
    }

    /**
     * The result is typed Object, so callers cast it to AppOpsManager before use.
     */
    public static Object getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    /**
     * These getters return the framework's shared action constants, so a node can be compared with
     * them or given them directly.
     */
    public static AccessibilityNodeInfo.AccessibilityAction getContextClickAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollDownAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollLeftAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollRightAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollToPositionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollUpAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getShowOnScreenAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN;
    }
}
