/*
 * One-argument function that takes a MixedUpgradeData and returns a copy whose account is replaced
 * by the held AccountData.
 */
package upgrade;

import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class WithAccountFunction extends Lambda implements Function1 {
    public final AccountData account;

    public WithAccountFunction(final AccountData accountData) {
        super(1);
        this.account = accountData;
    }

    @Override
    public final Object invoke(final Object o) {
        final MixedUpgradeData mixedUpgradeData = (MixedUpgradeData) o;
        Preconditions.checkParameter("it", mixedUpgradeData);
        // Mask 29 (16+8+4+1) keeps unlocker, iap and both flags, so the null unlocker and iap
        // arguments are ignored.
        return MixedUpgradeData.copy$default(mixedUpgradeData, null, this.account, null, 29);
    }
}
