package scheduler;

import settings.SettingsBase;

/**
 * Base type for scheduler settings with no members of its own.
 */
public abstract class SchedulerBase extends SettingsBase {
}
