/*
 * Describes the unlocker package found on the device and whether it counted as valid, and turns
 * that into upgrade state: a valid unlocker grants a copy of all pro upgrades, an invalid one
 * grants none. The title, version tag and unlocked check are all derived from those two fields.
 */
package app.unlocker;

import android.content.Context;
import android.content.pm.PackageInfo;

import eu.lorvebex.sdn.R;

import kotlin.collections.SetsKt;

import checks.Preconditions;

import upgrade.Upgrade;
import upgrade.UpgradeSource;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class UnlockerData implements UpgradeSource {
    public final PackageInfo packageInfo;
    public final boolean valid;

    public UnlockerData(PackageInfo packageInfo, boolean valid) {
        this.packageInfo = packageInfo;
        this.valid = valid;
    }

    @Override // upgrade.UpgradeSource
    public String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        Locale locale = Locale.getDefault();
        // Builds "label: versionName (versionCode)", so version 1.2 with code 12 gives "<label>:
        // 1.2 (12)"; with no package info both slots print null.
        String format = String.format(locale, "%s: %s (%d)", Arrays.copyOf(new Object[]{context.getString(R.string.unlocker), packageInfo != null ? packageInfo.versionName : null, packageInfo != null ? Integer.valueOf(packageInfo.versionCode) : null}, 3));
        Preconditions.checkNotNullExpressionValue("format(locale, format, *args)", format);
        return format;
    }

    @Override // upgrade.UpgradeSource
    public Set<Upgrade> getUpgrades() {
        if (valid) {
            // A fresh set on each call, so callers can change it without touching PRO_UPGRADES.
            return new HashSet(Upgrade.PRO_UPGRADES);
        }
        return SetsKt.emptySet();
    }

    @Override // upgrade.UpgradeSource
    public boolean isUnlocked() {
        // Since getUpgrades returns either the full pro set or an empty one, this follows the
        // valid flag whenever PRO_UPGRADES has members.
        return getUpgrades().containsAll(Upgrade.PRO_UPGRADES);
    }

    @Override // upgrade.UpgradeSource
    public String getVersion(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        // The tag is the pro or basic string resource, with the unlocker's app label appended in
        // parentheses only in the pro case.
        StringBuilder sb = new StringBuilder(context.getString(isUnlocked() ? R.string.pro_version_tag : R.string.basic_version_tag));
        if (isUnlocked()) {
            sb.append(" (" + context.getString(R.string.unlocker_app_label) + ")");
        }
        String versionTag = sb.toString();
        Preconditions.checkNotNullExpressionValue("sb.toString()", versionTag);
        return versionTag;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnlockerData)) {
            return false;
        }
        UnlockerData unlockerData = (UnlockerData) obj;
        if (!Preconditions.areEqual(this.packageInfo, unlockerData.packageInfo)) {
            return false;
        }
        return this.valid == unlockerData.valid;
    }

    public int hashCode() {
        PackageInfo packageInfo = this.packageInfo;
        // Computes 31 * packageInfo hash + (1 if valid, else 0), with 0 for a missing package.
        return (this.valid ? 1 : 0) + ((packageInfo == null ? 0 : packageInfo.hashCode()) * 31);
    }

    public String toString() {
        Object version;
        Object code;
        // Locale.ROOT keeps the output independent of the device locale, e.g.
        // UnlockerData(version=1.2, code=12, valid=true).
        Locale locale = Locale.ROOT;
        Object[] args = new Object[3];
        if (packageInfo != null) {
            version = packageInfo.versionName;
        } else {
            version = null;
        }
        args[0] = version;
        PackageInfo packageInfo = this.packageInfo;
        if (packageInfo != null) {
            code = Integer.valueOf(packageInfo.versionCode);
        } else {
            code = null;
        }
        args[1] = code;
        args[2] = Boolean.valueOf(this.valid);
        String format = String.format(locale, "UnlockerData(version=%s, code=%d, valid=%b)", Arrays.copyOf(args, 3));
        Preconditions.checkNotNullExpressionValue("format(locale, format, *args)", format);
        return format;
    }
}
