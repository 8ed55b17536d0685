/*
 * Callback with a single argument-less hook that fires when navigation changes.
 */
package app.navigation;

public interface NavigationChangeListener {
    void onNavigationChanged();
}
