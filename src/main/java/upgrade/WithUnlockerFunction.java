/*
 * One-argument function that returns a copy of the given MixedUpgradeData with the held source as
 * its new unlocker.
 */
package upgrade;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class WithUnlockerFunction extends Lambda implements Function1 {
    public final UpgradeSource unlocker;

    public WithUnlockerFunction(final UpgradeSource upgradeSource) {
        super(1);
        this.unlocker = upgradeSource;
    }

    @Override
    public final Object invoke(final Object o) {
        final MixedUpgradeData mixedUpgradeData = (MixedUpgradeData) o;
        Preconditions.checkParameter("it", mixedUpgradeData);
        // Mask 30 is 16+8+4+2; only bit 1 is clear, so the unlocker alone comes from the
        // arguments.
        return MixedUpgradeData.copy$default(mixedUpgradeData, this.unlocker, null, null, 30);
    }
}
