/*
 * Provider whose get returns a new FailSafe.Empty on every call; INSTANCE is shared.
 */
package app.failsafe;

import javax.inject.Provider;

public final class EmptyProvider implements Provider {

    public static final EmptyProvider INSTANCE = new EmptyProvider();

    @Override
    public final Object get() {
        return new FailSafe.Empty();
    }
}
