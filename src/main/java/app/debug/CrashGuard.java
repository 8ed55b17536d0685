/*
 * Handles uncaught exceptions: it logs the throwable, turns off the accessibility service when an
 * instance is registered, and then passes the same thread and throwable to the handler stored in
 * the owning module's previousHandler.
 */
package app.debug;

import android.accessibilityservice.AccessibilityService;

import checks.Preconditions;
import eu.lorvebex.sdn.accessibility.core.ACCService;
import logging.Logger;

public final class CrashGuard implements Thread.UncaughtExceptionHandler {
    public final AccessibilityDebugModule owner;

    public CrashGuard(AccessibilityDebugModule accessibilityDebugModule) {
        this.owner = accessibilityDebugModule;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        AccessibilityDebugModule accessibilityDebugModule = this.owner;
        Preconditions.checkNotNullParameter("this$0", accessibilityDebugModule);
        Logger.tag(AccessibilityDebugModule.TAG).error(throwable, "Disabling ACCService to guard against exception");
        AccessibilityService accessibilityService = ACCService.instance;
        // No running service instance means there is nothing to disable, but the exception is
        // still forwarded.
        if (accessibilityService != null) {
            accessibilityService.disableSelf();
        }
        // When no previous handler is stored, the exception stops here and nothing else sees it.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = accessibilityDebugModule.previousHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
