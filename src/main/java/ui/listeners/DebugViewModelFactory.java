/*
 * Provider that builds a new DebugViewModel on each get call, so no two callers share one;
 * INSTANCE holds no state.
 */
package ui.listeners;

import javax.inject.Provider;

public final class DebugViewModelFactory implements Provider {
    public static final DebugViewModelFactory INSTANCE = new DebugViewModelFactory();

    @Override // javax.inject.Provider
    public final Object get() {
        return new DebugViewModel();
    }
}
