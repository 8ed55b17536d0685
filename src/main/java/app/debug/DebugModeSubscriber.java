/*
 * Acts as the filter, option recorder and handler on ProcessTracker's option stream, chosen by
 * kind. test passes any update that differs from the tracker's stored options. Kind 1 stores the
 * update. Other kinds set the global shell debug flag, and add or remove the tracker's listener in
 * ShellRegistry.activeProcesses, depending on whether the level is 2.
 */
package app.debug;

import checks.Preconditions;
import logging.Logger;
import app.shell.ShellRegistry;
import util.LocaleUtils;

public final class DebugModeSubscriber implements io.reactivex.rxjava3.functions.Predicate, io.reactivex.rxjava3.functions.Consumer {
    public final int kind;
    public final ProcessTracker owner;

    public DebugModeSubscriber(ProcessTracker processTracker, int i) {
        this.owner = processTracker;
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        ProcessTracker processTracker = this.owner;
        switch (i) {
            case 1:
                DebugOptions newOptions = (DebugOptions) obj;
                Preconditions.checkNotNullParameter("this$0", processTracker);
                Preconditions.checkNotNullExpressionValue("it", newOptions);
                processTracker.options = newOptions;
                return;
            default:
                DebugOptions debugOptions = (DebugOptions) obj;
                Preconditions.checkNotNullParameter("this$0", processTracker);
                // Shell debugging is on only at level 2
                boolean enabled = true;
                if (debugOptions.level != 2) {
                    enabled = false;
                }
                boolean debug = ShellRegistry.debug;
                Logger.tag("RXS:Debug").log("setDebug(debug=%b)", enabled);
                // A static flag, so the change affects every user of ShellRegistry, not only this
                // tracker.
                ShellRegistry.debug = enabled;
                int level = debugOptions.level;
                ProcessListener listener = processTracker.listener;
                // Example: an update at level 2 sets debug to true and adds the listener; a later
                // update at level 3 sets it to false and removes the listener.
                if (level == 2) {
                    ShellRegistry.activeProcesses.add(listener);
                    return;
                } else {
                    ShellRegistry.activeProcesses.remove(listener);
                    return;
                }
        }
    }

    @Override
    public final boolean test(Object obj) {
        DebugOptions debugOptions = (DebugOptions) obj;
        ProcessTracker processTracker = this.owner;
        Preconditions.checkNotNullParameter("this$0", processTracker);
        DebugOptions previousOptions = processTracker.options;
        Preconditions.checkNotNullExpressionValue("it", debugOptions);
        // Unlike the other debug modules, there is no level cap, so a move from level 2 to any
        // other level still passes and switches shell debugging off.
        return !LocaleUtils.areEqual(previousOptions, debugOptions);
    }
}
