/*
 * Pairs a Target with its TargetSettings; the constructor stores both references without checking
 * them, so either may be null.
 */
package app.shell.target;

import targets.Target;
import targets.TargetSettings;

public final class ShellTarget {
    public final Target target;
    public final TargetSettings settings;

    public ShellTarget(Target target, TargetSettings settings) {
        this.target = target;
        this.settings = settings;
    }
}
