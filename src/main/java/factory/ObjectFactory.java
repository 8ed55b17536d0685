package factory;

/**
 * A factory of the app's object graph: each get() builds the object from its providers.
 */
public interface ObjectFactory<T> extends dagger.internal.Factory<T> {
}
