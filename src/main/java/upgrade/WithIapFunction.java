/*
 * One-argument function that returns a copy of the given MixedUpgradeData with its iap source
 * replaced by the held IapData.
 */
package upgrade;

import billing.IapData;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class WithIapFunction extends Lambda implements Function1 {
    public final IapData iap;

    public WithIapFunction(final IapData iapData) {
        super(1);
        this.iap = iapData;
    }

    @Override
    public final Object invoke(final Object o) {
        final MixedUpgradeData mixedUpgradeData = (MixedUpgradeData) o;
        Preconditions.checkParameter("it", mixedUpgradeData);
        // Mask 27 is 16+8+2+1, so only bit 4, the iap, is taken from the arguments.
        return MixedUpgradeData.copy$default(mixedUpgradeData, null, null, this.iap, 27);
    }
}
