/*
 * Base for ownership checks that run as a Step. It keeps the CsiBase that created it so subclasses
 * can test names against that owner's installed-package map.
 */
package app.csi;

import app.forensics.OwnerInfo;
import app.steps.Step;

public abstract class CsiFinder extends Step {
    public final CsiBase owner;

    public abstract boolean check(OwnerInfo item);

    public CsiFinder(CsiBase owner) {
        super(1, owner);
        this.owner = owner;
    }

    /**
     * Whether an app of this name is installed.
     */
    public final boolean isKnownPackage(String packageName) {
        return owner.getPackages().containsKey(packageName);
    }
}
