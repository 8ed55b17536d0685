/*
 * Provider that returns a new StatePresenter on each get call, shared as INSTANCE.
 */
package filterstate;

import javax.inject.Provider;

public final class StateFactory implements Provider {
    public static final StateFactory INSTANCE = new StateFactory();

    @Override
    public final Object get() {
        return new StatePresenter();
    }
}
