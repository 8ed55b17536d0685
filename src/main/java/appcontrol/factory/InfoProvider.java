package appcontrol.factory;

/**
 * Marker for the pieces of data that sources attach to an app object, one instance per class.
 */
public interface InfoProvider {
}
