/*
 * Runnable base carrying a public cancelled flag, which starts false.
 */
package app.service;

public abstract class CancellableTask implements Runnable {
    public boolean cancelled;

}
