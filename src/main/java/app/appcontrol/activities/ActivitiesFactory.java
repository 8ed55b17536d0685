/*
 * Dagger factory whose get() returns a new ModuleFactory(1) on every call; INSTANCE is shared.
 */
package app.appcontrol.activities;

import appcontrol.factory.ModuleFactory;
import dagger.internal.Factory;

public final class ActivitiesFactory implements Factory {
    public static final ActivitiesFactory INSTANCE = new ActivitiesFactory();

    @Override
    public final Object get() {
        return new ModuleFactory(1);
    }
}
