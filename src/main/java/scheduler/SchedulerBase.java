/*
 * Abstract scheduler base that adds nothing to the preference store it extends.
 */
package scheduler;

import settings.PreferenceStore;

public abstract class SchedulerBase extends PreferenceStore {
}
