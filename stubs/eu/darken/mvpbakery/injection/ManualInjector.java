// Replacement for the MVP bakery library's manual injector (eu.darken.mvpbakery, not served by Maven
// Central): written from this app's callers; injects the dependencies of an object that the system
// creates (a broadcast receiver).
package eu.darken.mvpbakery.injection;

public interface ManualInjector<T> {
    void inject(T instance);
}
