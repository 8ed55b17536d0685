package app.di;

/**
 * The root of the component graph that the providers in this package hand on: each provider
 * builds a new factory of its component on every get(). The factories carry no state of their own.
 */
public final class RootComponent {

    /**
     * These are inner, non-static classes, so each instance belongs to a RootComponent and can
     * only be created through one.
     */
    public final class AlarmComponentFactory {
    }

    public final class PackageEventComponentFactory {
    }

    public final class ReceiverComponentFactory {
    }

    public final class ShortcutComponentFactory {
    }

    public final class TileComponentFactory {
    }

    public final class WidgetComponentFactory {
    }

    public final class WorkerComponentFactory {
    }

    /**
     * The activity components are static and need no RootComponent. Their fragment factories are
     * inner classes, though, so each factory needs an instance of its activity component.
     */
    public static final class AccountActivityComponent {
        public final class AccountFragmentFactory {
        }
    }

    public static final class BrowserActivityComponent {
        public final class BrowserFragmentFactory {
        }
    }

    public static final class HomeActivityComponent {
        public final class HomeFragmentFactory {
        }
    }

    public static final class OnboardingActivityComponent {
        public final class OnboardingFragmentFactory {
        }
    }

    /**
     * One factory per preference screen of that activity. As inner classes, they are bound to the
     * PreferenceActivityComponent that creates them.
     */
    public static final class PreferenceActivityComponent {
        public final class AboutPreferencesFactory {
        }
        public final class AdvancedPreferencesFactory {
        }
        public final class GeneralPreferencesFactory {
        }
        public final class StoragePreferencesFactory {
        }
    }

    public static final class ScheduleActivityComponent {
        public final class ScheduleDetailsFactory {
        }
        public final class ScheduleEditorFactory {
        }
        public final class ScheduleHistoryFactory {
        }
        public final class ScheduleListFactory {
        }
        public final class ScheduleSettingsFactory {
        }
    }

    public static final class SearchActivityComponent {
        public final class SearchFragmentFactory {
        }
        public final class SearchResultsFragmentFactory {
        }
    }

    public static final class WorkActivityComponent {
        public final class DetailsFragmentFactory {
        }
        public final class LogFragmentFactory {
        }
        public final class ProgressFragmentFactory {
        }
        public final class QueueFragmentFactory {
        }
        public final class ResultFragmentFactory {
        }
        public final class SummaryFragmentFactory {
        }
    }
}
