/*
 * Navigation entry with fragment details that also reports whether it is collapsed.
 */
package nav;

public interface ToggleNavItem extends NavItem2 {
    boolean isCollapsed();
}
