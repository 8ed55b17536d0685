package tasks;

import timber.log.Timber;

/**
 * The debug log tree that the debug options plant at verbose level (mode 2): everything the app
 * logs goes to the system log.
 */
public final class PendingTask extends Timber.DebugTree {
}
