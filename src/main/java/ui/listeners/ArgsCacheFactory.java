/*
 * Provider that builds a new, empty ArgsCache on each get call; the shared INSTANCE holds no
 * state.
 */
package ui.listeners;

import javax.inject.Provider;

public final class ArgsCacheFactory implements Provider {
    public static final ArgsCacheFactory INSTANCE = new ArgsCacheFactory();

    @Override // javax.inject.Provider
    public final Object get() {
        return new ArgsCache();
    }
}
