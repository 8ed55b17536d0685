/*
 * Holds the user's in-app purchases and the upgrades they map to, and exposes them through
 * UpgradeSource. The constructor derives isPro from the purchased SKUs. isUnlocked instead checks
 * the keys of upgradeMapping against Upgrade.PRO_UPGRADES, so the two flags can differ. getTitle
 * and getVersion turn this state into display strings from Android resources. Equality and hashing
 * use only the two collections, since isPro is derived from them.
 */
package billing;

import android.content.Context;

import eu.lorvebex.sdn.R;

import upgrade.Upgrade;
import upgrade.UpgradeSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class IapData implements UpgradeSource {
    public final Map<upgrade.Upgrade, MappedUpgrade> upgradeMapping;
    public final Set<IapPurchase> iaps;
    /**
     * True only when the purchased SKUs include the Sku2 of every Sku constant, donations
     * included. An empty purchase set with three constants gives false.
     */
    public final boolean isPro;

    public IapData(Map<upgrade.Upgrade, MappedUpgrade> upgradeMapping, Set<IapPurchase> iaps) {
        this.upgradeMapping = upgradeMapping;
        this.iaps = iaps;

        // collectionSizeOrDefault uses the set's size as the initial capacity. The loop then
        // copies each purchase's SKU in iteration order. Duplicate SKUs are kept, which
        // containsAll does not mind.
        List<Sku2> skus = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iaps, 10));
        Iterator<IapPurchase> iterator = iaps.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            IapPurchase purchase = iterator.next();
            skus.add(purchase.sku);
        } while (true);

        // See Sku.java
        Sku[] values = Sku.values();
        List<Sku2> allSkus = new ArrayList<>(values.length);
        int count = values.length;
        for (int i = 0; i < count; ++i) {
            Sku value = values[i];
            Sku2 sku = value.sku;
            allSkus.add(sku);
        }
        // Pro only when every known SKU has been purchased
        isPro = skus.containsAll(allSkus);
    }

    @Override
    public final String getTitle(Context context) {
        // toSet collapses duplicate SKU ids, so the count is of distinct SKUs, not of purchases.
        List<String> skuIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(this.iaps, 10));
        for (IapPurchase purchase : this.iaps) {
            skuIds.add(purchase.sku.skuId);
        }
        Set<String> skus = kotlin.collections.CollectionsKt.toSet(skuIds);

        Object[] objects = new Object[2];
        Object[] args = new Object[1];
        args[0] = Integer.valueOf(skus.size());
        // The distinct count picks the plural form and is also the format argument.
        objects[0] = context.getResources().getQuantityString(R.plurals.result_x_items, skus.size(), args);
        // A limit of -1 means no truncation, so the "..." marker is never used. Each id is quoted,
        // e.g. one coffee and one pizza donation give 'donation.2019.coffee',
        // 'donation.2019.pizza' inside the parentheses, and an empty set gives "()".
        objects[1] = kotlin.collections.CollectionsKt.joinToString(skus, ", ", "", "", -1, "...", QuotedSkuFormatter.INSTANCE);
        Object[] copyOf = Arrays.copyOf(objects, 2);
        String message = String.format(Locale.getDefault(), "%s (%s)", copyOf);

        return message;
    }

    @Override
    public final Set<Upgrade> getUpgrades() {
        return upgradeMapping.keySet();
    }

    @Override
    public final boolean isUnlocked() {
        // Unlocked depends only on which upgrades are mapped, not on isPro.
        return getUpgrades().containsAll(Upgrade.PRO_UPGRADES);
    }

    @Override
    public final String getVersion(Context context) {
        // isUnlocked is evaluated twice. When unlocked, the purchase label is appended, as in
        // "<pro tag> (<label>)"; when locked, the basic tag is returned alone.
        StringBuilder sb = new StringBuilder(context.getString(isUnlocked() ? R.string.pro_version_tag : R.string.basic_version_tag));

        if (isUnlocked()) {
            sb.append(" (" + context.getString(R.string.upgrades_in_app_purchase_label) + ")");
        }

        String message = sb.toString();
        return message;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IapData)) {
            return false;
        }
        IapData other = (IapData) o;
        if (!checks.Preconditions.areEqual(this.upgradeMapping, other.upgradeMapping)) {
            return false;
        }
        if (!checks.Preconditions.areEqual(this.iaps, other.iaps)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced, so hashCode needs them non-null.
        int result = this.upgradeMapping.hashCode();
        result = (result * 31) + this.iaps.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "IAPData(upgradeMapping=" + this.upgradeMapping + ", iaps=" + this.iaps + ")";
    }

    /**
     * Pairs an upgrade with the purchase that grants it.
     */
    public static final class MappedUpgrade {
        public final Upgrade upgrade;
        public final IapPurchase iap;

        public MappedUpgrade(Upgrade upgrade, IapPurchase iap) {
            this.upgrade = upgrade;
            this.iap = iap;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MappedUpgrade)) {
                return false;
            }
            MappedUpgrade other = (MappedUpgrade) o;
            // Upgrades are compared by reference, so only the same instance matches.
            if (this.upgrade != other.upgrade) {
                return false;
            }
            if (!checks.Preconditions.areEqual(this.iap, other.iap)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int result = this.upgrade.hashCode();
            result = (result * 31) + this.iap.hashCode();
            return result;
        }

        @Override
        public final String toString() {
            return "MappedUpgrade(upgrade=" + this.upgrade + ", iap=" + this.iap + ")";
        }
    }
}
