/*
 * Contract for anything that can report whether it is ready.
 */
package app.core;

public interface Gate {
    boolean isReady();
}
