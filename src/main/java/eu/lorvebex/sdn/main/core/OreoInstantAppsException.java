/*
 * An unchecked exception type with no members of its own.
 */
package eu.lorvebex.sdn.main.core;

public class OreoInstantAppsException extends RuntimeException {
}
