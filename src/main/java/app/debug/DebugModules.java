package app.debug;

import java.util.Arrays;
import java.util.List;

import app.core.InstallIdStore;
import app.debug2.RecorderModule;

/**
 * Every debug module, for DebugSettings2.init: DebugSettings2.init(app, installIdStore, DebugModules::all).
 */
public final class DebugModules {
    private DebugModules() {
    }

    public static List<DebugModule> all(InstallIdStore installIdStore) {
        // Every module is created anew on each call, in this order; installIdStore goes only to
        // InstallIdModule.
        return Arrays.asList(
                new ServiceModule(),
                new RecorderModule(),
                new AccessibilityDebugModule(),
                new SysInfoObserver(),
                new ApkInfoModule(),
                new BuildPropModule(),
                new EnvPrinterModule(),
                new InstallIdModule(installIdStore),
                new ProcessTracker());
    }
}
