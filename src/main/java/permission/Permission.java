/*
 * Common view of a permission: anything that reports its name.
 */
package permission;

public interface Permission {
    String getName();
}
