/*
 * Acts as the filter, option recorder and install ID logger for InstallIdModule, chosen by kind.
 * test compares each update with the module's stored options, kind 1 stores the update, and any
 * other kind logs the ID.
 */
package app.debug;

import checks.Preconditions;
import logging.Logger;
import util.LocaleUtils;

public final class InstallIdSubscriber implements io.reactivex.rxjava3.functions.Predicate, io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final InstallIdModule owner;

    public InstallIdSubscriber(InstallIdModule installIdModule, int i) {
        this.owner = installIdModule;
        this.kind = i;
    }

    // Only passes changed options at level 4 or below
    @Override
    public final boolean test(Object obj) {
        DebugOptions debugOptions = (DebugOptions) obj;
        InstallIdModule installIdModule = this.owner;
        Preconditions.checkNotNullParameter("this$0", installIdModule);
        DebugOptions previousOptions = installIdModule.options;
        Preconditions.checkNotNullExpressionValue("it", debugOptions);
        // Example: stored level 5 and an update at level 2 returns true; a repeat of that level-2
        // update returns false after kind 1 stores it.
        return !LocaleUtils.areEqual(previousOptions, debugOptions) && debugOptions.level <= 4;
    }

    @Override
    public final void accept(Object obj) {
        // 1 stores; every other value, 0 included, reaches the logging branch, though the module
        // passes 0 only to filter.
        int i = this.kind;
        InstallIdModule installIdModule = this.owner;
        switch (i) {
            case 1:
                DebugOptions newOptions = (DebugOptions) obj;
                Preconditions.checkNotNullParameter("this$0", installIdModule);
                Preconditions.checkNotNullExpressionValue("it", newOptions);
                installIdModule.options = newOptions;
                return;
            default:
                DebugOptions debugOptions = (DebugOptions) obj;
                Preconditions.checkNotNullParameter("this$0", installIdModule);
                // The store is asked for the ID on every update that reaches this branch; nothing
                // is cached here.
                Logger.tag(InstallIdModule.TAG).log("Install-ID: %s", installIdModule.store.getInstallId());
                return;
        }
    }
}
