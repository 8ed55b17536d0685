package app.core;

import app.root.RootContext;
import root.SuBinary;

/** Which optional ways of working the device allows, worked out from its root access. */
public final class FeatureFlags {
    public final RootManager rootManager;

    public FeatureFlags(RootManager rootManager) {
        this.rootManager = rootManager;
    }

    /**
     * Root commands see the mounts of every app only when su runs them in the global mount
     * namespace ("su --mount-master"), which SuperSU and Magisk offer.
     */
    public boolean useMountMaster() {
        RootContext rootContext = rootManager.getRootContext();
        // Without root there is no su to run commands with, so the answer is false.
        if (!rootContext.isRooted()) {
            return false;
        }
        SuBinary.Type type = rootContext.selinuxState.type;
        // Any other su type is treated as lacking --mount-master.
        return type == SuBinary.Type.CHAINFIRE_SUPERSU || type == SuBinary.Type.MAGISKSU;
    }
}
