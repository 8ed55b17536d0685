/*
 * Value holder that pairs an upgrade with the resource ids of its icon, label and description;
 * equality, hashing and text are built from all four fields.
 */
package upgrade;

public final class UpgradeInfo {
    public final Upgrade upgrade;
    public final int iconRes;
    public final int labelRes;
    public final int descriptionRes;

    public UpgradeInfo(final Upgrade upgrade, final int iconRes, final int labelRes, final int descriptionRes) {
        this.upgrade = upgrade;
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.descriptionRes = descriptionRes;
    }

    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof UpgradeInfo)) {
                return false;
            }
            final UpgradeInfo upgradeInfo = (UpgradeInfo)o;
            // Enum constants are singletons, so comparing identity is enough.
            if (this.upgrade != upgradeInfo.upgrade) {
                return false;
            }
            if (this.iconRes != upgradeInfo.iconRes) {
                return false;
            }
            if (this.labelRes != upgradeInfo.labelRes) {
                return false;
            }
            if (this.descriptionRes != upgradeInfo.descriptionRes) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Calls upgrade.hashCode directly, so the upgrade must be non-null here; the three ids are
        // folded in with factor 31.
        return ((this.upgrade.hashCode() * 31 + this.iconRes) * 31 + this.labelRes) * 31 + this.descriptionRes;
    }

    public String toString() {
        return "UpgradeInfo(upgrade=" + this.upgrade + ", iconRes=" + this.iconRes + ", labelRes=" + this.labelRes + ", descriptionRes=" + this.descriptionRes + ')';
    }
}
