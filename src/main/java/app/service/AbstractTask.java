/*
 * Abstract base for service tasks that adds nothing to its cancellable runnable parent.
 */
package app.service;

public abstract class AbstractTask extends CancellableTask {
}
