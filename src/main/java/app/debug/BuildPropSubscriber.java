package app.debug;

import android.os.Build;

import checks.Preconditions;
import logging.Logger;
import util.LocaleUtils;

/**
 * Kind 0 filters, kind 1 stores the options, and any other kind logs the device's build
 * properties.
 */
public final class BuildPropSubscriber implements io.reactivex.rxjava3.functions.Predicate, io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final BuildPropModule owner;

    public BuildPropSubscriber(BuildPropModule buildPropModule, int kind) {
        this.owner = buildPropModule;
        this.kind = kind;
    }

    // Only passes changed options at level 4 or below
    @Override
    public final boolean test(Object obj) {
        DebugOptions debugOptions = (DebugOptions) obj;
        Preconditions.checkNotNullParameter("this$0", owner);
        return !LocaleUtils.areEqual(owner.options, debugOptions) && debugOptions.level <= 4;
    }

    @Override
    public final void accept(Object obj) {
        // Only kind 1 stores; every other kind, 0 included, logs the build properties when
        // accepted, and test ignores kind.
        if (kind == 1) {
            owner.options = (DebugOptions) obj;
            return;
        }
        Logger.tag(BuildPropModule.TAG).log("Fingerprint: %s", Build.FINGERPRINT);
        Logger.tag(BuildPropModule.TAG).log("Manufacturer: %s, Brand: %s, Model: %s, Device: %s", Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.DEVICE);
        Logger.tag(BuildPropModule.TAG).log("Release: %s, SDK: %d, Incremental: %s", Build.VERSION.RELEASE, Build.VERSION.SDK_INT, Build.VERSION.INCREMENTAL);
        // SUPPORTED_ABIS is an array, so Arrays.toString prints its elements.
        Logger.tag(BuildPropModule.TAG).log("ABIs: %s", java.util.Arrays.toString(Build.SUPPORTED_ABIS));
    }
}
