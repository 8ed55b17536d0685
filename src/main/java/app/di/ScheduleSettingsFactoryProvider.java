/*
 * Supplies, on every get, a new ScheduleSettingsFactory created as an inner object of the schedule
 * activity component it was given.
 */
package app.di;

import javax.inject.Provider;

public final class ScheduleSettingsFactoryProvider implements Provider {
    public final RootComponent.ScheduleActivityComponent component;

    public ScheduleSettingsFactoryProvider(RootComponent.ScheduleActivityComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.new ScheduleSettingsFactory();
    }
}
