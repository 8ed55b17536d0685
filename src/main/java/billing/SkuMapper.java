/*
 * Turns Play Billing purchases into IapData: a map from each Upgrade to the purchase that grants
 * it, plus the set of recognised purchases. mapPurchases splits each Purchase into one IapPurchase
 * per SKU with toSkuPurchases and sorts them by known SKU. It then merges in buildDetailsMap,
 * which maps every Upgrade in Upgrade.PRO_UPGRADES to that same purchase. The static block builds
 * defaults the same way, from a Purchase made of empty JSON objects under the pro upgrade SKU.
 */
package billing;

import com.android.billingclient.api.Purchase;

import eu.lorvebex.sdn.App;

import app.core.LogUtil;

import upgrade.Upgrade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public final class SkuMapper {
    /**
     * Built once at class load: every pro upgrade is mapped to one pro purchase, with a set
     * holding only that purchase.
     */
    public static final IapData defaults;
    public static final String logTag;

    static {
        Sku sku = Sku.UPGRADE_SDMAID_PRO;
        Purchase purchase;
        try {
            purchase = new Purchase("{}", "{}");
        } catch (org.json.JSONException e) {
            // "{}" always parses.
            throw new IllegalStateException(e);
        }
        IapPurchase iapPurchase = new IapPurchase(sku.sku, purchase);
        defaults = new IapData(buildDetailsMap(iapPurchase), kotlin.collections.SetsKt.setOf(iapPurchase));
        String str = App.logTag("UpgradeControl", "IAP", "SkuMapper");
        checks.Preconditions.checkNotNullExpressionValue("logTag(\"UpgradeControl\", \"IAP\", \"SkuMapper\")", str);
        logTag = str;
    }

    public static IapData mapPurchases(Collection collection) {
        checks.Preconditions.checkNotNullParameter("purchases", collection);
        // Any exception inside the try, including the one thrown for an unknown SKU, drops every
        // mapping found so far. The result is then an IapData with an empty map and an empty set,
        // after logging under logTag.
        try {
            // Linked collections keep the order in which purchases are met; a later purchase
            // replaces an earlier one under the same Upgrade key.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            ArrayList arrayList = new ArrayList();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                kotlin.collections.CollectionsKt.toCollection(toSkuPurchases((Purchase) it.next()), arrayList);
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                IapPurchase iapPurchase = (IapPurchase) it2.next();
                Sku2 sku = iapPurchase.sku;
                if (checks.Preconditions.areEqual(sku, Sku.DONATION_2019_COFFEE.sku)) {
                    linkedHashSet.add(iapPurchase);
                    linkedHashMap.put(Upgrade.DONATION_2019_COFFEE, new IapData.MappedUpgrade(Upgrade.DONATION_2019_COFFEE, iapPurchase));
                } else if (checks.Preconditions.areEqual(sku, Sku.DONATION_2019_PIZZA.sku)) {
                    linkedHashSet.add(iapPurchase);
                    linkedHashMap.put(Upgrade.DONATION_2019_PIZZA, new IapData.MappedUpgrade(Upgrade.DONATION_2019_PIZZA, iapPurchase));
                } else if (checks.Preconditions.areEqual(sku, Sku.UPGRADE_SDMAID_PRO.sku)) {
                    linkedHashSet.add(iapPurchase);
                } else {
                    throw new IllegalArgumentException("Unknown SKU: " + iapPurchase);
                }
                // Runs for all three known SKUs, so a coffee or pizza donation also maps every pro
                // upgrade to itself. Example: purchases [coffee] give
                // {DONATION_2019_COFFEE→coffee, each PRO_UPGRADES entry→coffee} and the set
                // {coffee}.
                linkedHashMap.putAll(buildDetailsMap(iapPurchase));
            }
            return new IapData(linkedHashMap, linkedHashSet);
        } catch (Exception e) {
            LogUtil.log(logTag, e, "Internal IAP mapPurchases error", new Object[0]);
            return new IapData(kotlin.collections.MapsKt.emptyMap(), kotlin.collections.SetsKt.emptySet());
        }
    }

    public static Map buildDetailsMap(IapPurchase iapPurchase) {
        Iterable iterable = Upgrade.PRO_UPGRADES;
        checks.Preconditions.checkNotNullExpressionValue("PRO", iterable);
        // collectionSizeOrDefault gives the size when the iterable is a Collection and 10
        // otherwise, and serves only as a starting capacity.
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Upgrade upgrade = (Upgrade) it.next();
            checks.Preconditions.checkNotNullExpressionValue("it", upgrade);
            arrayList.add(new IapData.MappedUpgrade(upgrade, iapPurchase));
        }
        ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            IapData.MappedUpgrade mappedUpgrade = (IapData.MappedUpgrade) it2.next();
            arrayList2.add(new kotlin.Pair(mappedUpgrade.upgrade, mappedUpgrade));
        }
        Map map = kotlin.collections.MapsKt.emptyMap();
        int size = arrayList2.size();
        // Zero pairs return an empty map, one pair an immutable singleton map, and more a
        // LinkedHashMap in PRO_UPGRADES order, where a repeated upgrade keeps its last pairing.
        // Callers copy the result with putAll rather than modify it, as mapPurchases does.
        if (size != 0) {
            if (size != 1) {
                LinkedHashMap linkedHashMap = new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(arrayList2.size()));
                map = linkedHashMap;
                kotlin.collections.MapsKt.toMap(arrayList2, linkedHashMap);
            } else {
                kotlin.Pair pair = (kotlin.Pair) arrayList2.get(0);
                checks.Preconditions.checkNotNullParameter("pair", pair);
                map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
                checks.Preconditions.checkNotNullExpressionValue("singletonMap(pair.first, pair.second)", map);
            }
        }
        return map;
    }

    public static ArrayList toSkuPurchases(Purchase purchase) {
        checks.Preconditions.checkNotNullParameter("<this>", purchase);
        // A purchase with several SKUs yields one IapPurchase per SKU, all sharing the same
        // Purchase; an empty SKU list yields an empty list.
        ArrayList skus = purchase.getSkus();
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(skus, 10));
        Iterator it = skus.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            checks.Preconditions.checkNotNullExpressionValue("it", str);
            arrayList.add(new IapPurchase(new Sku2(str), purchase));
        }
        return arrayList;
    }
}
