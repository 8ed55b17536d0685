/*
 * Marker; DataWorker.execute rejects with IllegalArgumentException any task not implementing it.
 */
package app.worker;

public interface Task<T> {

}
