/*
 * Combines the unlocker, account and in-app purchase sources into one immutable snapshot that is
 * itself an UpgradeSource. The constructor picks one governing source that answers isUnlocked,
 * getTitle and getVersion, and separately unions the upgrade sets of the present sources.
 * Snapshots are not changed after construction: copy$default builds a new one with one source
 * replaced, which is how WithUnlockerFunction, WithAccountFunction and WithIapFunction fold in
 * each source's latest value. equals and hashCode look only at the five constructor inputs.
 */
package upgrade;

import android.content.Context;

import billing.IapData;

import collections.ListUtils2;

import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;

import java.util.LinkedHashSet;
import java.util.Set;

import checks.Preconditions;

public final class MixedUpgradeData implements UpgradeSource {
    public final UpgradeSource account;

    public final UpgradeSource iap;
    public final boolean proCheckDisabled;
    public final boolean proForTesting;
    public final boolean hasAllSources;
    /** All three sources have answered (the same as hasAllSources). */
    public final boolean ready;
    public final UpgradeSource source;
    public final Set<Upgrade> upgrades;

    public final UpgradeSource unlocker;

    /**
     * Empty snapshot: no sources and both flags false, so the governing source is the basic one.
     */
    public MixedUpgradeData() {
        this(false, 31);
    }

    /**
     * Bit 8 of n suppresses the flag. With n = 7, as UpgradeDataLoader passes, 7 & 8 is 0 and
     * proCheckDisabled equals b. With n = 31, 31 & 8 is 8 and the flag is false. All three sources
     * start null.
     */
    public MixedUpgradeData(final boolean b, final int n) {
        this(null, null, null, (n & 0x8) == 0x0 && b, false);
    }

    public MixedUpgradeData(final UpgradeSource unlocker, final UpgradeSource account, final UpgradeSource iap, final boolean proCheckDisabled, final boolean proForTesting) {
        this.unlocker = unlocker;
        this.account = account;
        this.iap = iap;
        this.proCheckDisabled = proCheckDisabled;
        this.proForTesting = proForTesting;
        // Precedence, first match wins: a disabled check gives basic, testing gives full pro, then
        // the first unlocked of account, unlocker and iap, otherwise basic. Account is tried
        // before unlocker even though unlocker is the first parameter.
        UpgradeSource upgradeSource;
        if (proCheckDisabled) {
            upgradeSource = new DefaultUpgradeSource(0);
        }
        else if (proForTesting) {
            upgradeSource = new DefaultUpgradeSource(1);
        }
        else if (account != null && account.isUnlocked()) {
            upgradeSource = account;
        }
        else if (unlocker != null && unlocker.isUnlocked()) {
            upgradeSource = unlocker;
        }
        else if (iap != null && iap.isUnlocked()) {
            upgradeSource = iap;
        }
        else {
            upgradeSource = new DefaultUpgradeSource(0);
        }
        this.source = upgradeSource;
        this.hasAllSources = (unlocker != null && account != null && iap != null);
        this.ready = hasAllSources;
        final LinkedHashSet<Upgrade> set = new LinkedHashSet<Upgrade>();
        // The governing source's upgrades come first in insertion order. When the check is
        // disabled that source is the basic one, whose set is empty, and the block below is
        // skipped, so no source can grant anything.
        set.addAll(this.source.getUpgrades());
        // Otherwise every present source contributes, whether unlocked or not, so hasUpgrade can
        // be true while isUnlocked is false.
        if (!proCheckDisabled) {
            if (unlocker != null) {
                set.addAll(unlocker.getUpgrades());
            }
            if (account != null) {
                set.addAll(account.getUpgrades());
            }
            if (iap != null) {
                set.addAll(iap.getUpgrades());
            }
        }
        this.upgrades = ListUtils2.toSet(set);
    }

    /**
     * Mask bits decide, for each field, whether to keep this snapshot's value (bit set) or take
     * the given argument (bit clear): 1 unlocker, 2 account, 4 iap, 8 proCheckDisabled, 16
     * proForTesting. The two flags have no argument, so a clear bit resets them to false. Example:
     * 29 is 16+8+4+1, so only bit 2 is clear and only the account is replaced.
     */
    public static MixedUpgradeData copy$default(final MixedUpgradeData mixedUpgradeData, final UpgradeSource unlocker, final AccountData account, final IapData iap, final int n) {
        UpgradeSource newUnlocker = unlocker;
        if ((n & 0x1) != 0x0) {
            newUnlocker = mixedUpgradeData.unlocker;
        }
        UpgradeSource newAccount = account;
        if ((n & 0x2) != 0x0) {
            newAccount = mixedUpgradeData.account;
        }
        UpgradeSource newIap = iap;
        if ((n & 0x4) != 0x0) {
            newIap = mixedUpgradeData.iap;
        }
        boolean proCheckDisabled = false;
        if ((n & 0x8) != 0x0) {
            proCheckDisabled = mixedUpgradeData.proCheckDisabled;
        }
        boolean proForTesting = false;
        if ((n & 0x10) != 0x0) {
            proForTesting = mixedUpgradeData.proForTesting;
        }
        return new MixedUpgradeData(newUnlocker, newAccount, newIap, proCheckDisabled, proForTesting);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof MixedUpgradeData)) {
                return false;
            }
            final MixedUpgradeData mixedUpgradeData = (MixedUpgradeData)o;
            if (!Preconditions.areEqual(this.unlocker, mixedUpgradeData.unlocker)) {
                return false;
            }
            if (!Preconditions.areEqual(this.account, mixedUpgradeData.account)) {
                return false;
            }
            if (!Preconditions.areEqual(this.iap, mixedUpgradeData.iap)) {
                return false;
            }
            if (this.proCheckDisabled != mixedUpgradeData.proCheckDisabled) {
                return false;
            }
            if (this.proForTesting != mixedUpgradeData.proForTesting) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Set<Upgrade> getUpgrades() {
        return this.upgrades;
    }

    @Override
    public String getTitle(final Context context) {
        Preconditions.checkParameter("context", context);
        return this.source.getTitle(context);
    }

    @Override
    public int hashCode() {
        final UpgradeSource unlocker = this.unlocker;
        int hashCode = 0;
        int hashCode2;
        if (unlocker == null) {
            hashCode2 = 0;
        }
        else {
            hashCode2 = unlocker.hashCode();
        }
        final UpgradeSource account = this.account;
        int hashCode3;
        if (account == null) {
            hashCode3 = 0;
        }
        else {
            hashCode3 = account.hashCode();
        }
        final UpgradeSource iap = this.iap;
        if (iap != null) {
            hashCode = iap.hashCode();
        }
        final boolean proCheckDisabled = this.proCheckDisabled;
        int n = 0;
        int n2;
        if ((n2 = (proCheckDisabled ? 1 : 0)) != 0) {
            n2 = 1;
        }
        final boolean proForTesting = this.proForTesting;
        if (proForTesting) {
            n = (proForTesting ? 1 : 0);
        }
        return (((hashCode2 * 31 + hashCode3) * 31 + hashCode) * 31 + n2) * 31 + n;
    }

    @Override
    public boolean isUnlocked() {
        return this.source.isUnlocked();
    }

    /** Pro: the pro upgrades are unlocked. */
    public boolean isProVersion() {
        return isUnlocked();
    }

    public boolean isUpgraded() {
        return isUnlocked();
    }

    /** Any upgrade at all is present, from whichever source. */
    public boolean hasUpgrade() {
        return !upgrades.isEmpty();
    }

    @Override
    public String getVersion(final Context context) {
        Preconditions.checkParameter("context", context);
        return this.source.getVersion(context);
    }

    @Override
    public String toString() {
        return "MixedUpgradeData(unlocker=" + this.unlocker + ", account=" + this.account + ", iap=" + this.iap + ", proCheckDisabled=" + this.proCheckDisabled + ", proForTesting=" + this.proForTesting + ')';
    }
}
