package provider;

/**
 * Hands out an instance of the app's object graph.
 */
public interface InstanceProvider<T> extends javax.inject.Provider<T> {
}
