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

/**
 * Turns store purchases into the upgrades they grant, plus the set of recognised purchases.
 */
public final class SkuMapper {
    public static final IapData defaults;
    public static final String logTag;

    static {
        Sku sku = Sku.UPGRADE_SDMAID_PRO;
        Purchase purchase = new Purchase("{}", "{}");
        IapPurchase iapPurchase = new IapPurchase(sku.sku, purchase);
        defaults = new IapData(buildDetailsMap(iapPurchase), a1.z_2.h0(iapPurchase));
        String str = App.logTag("UpgradeControl", "IAP", "SkuMapper");
        qd.c_2.e("logTag(\"UpgradeControl\", \"IAP\", \"SkuMapper\")", str);
        logTag = str;
    }

    /**
     * Any failure, including an unknown product id, is logged and yields empty data, so one bad
     * purchase drops all mapped upgrades.
     */
    public static IapData mapPurchases(Collection collection) {
        qd.c_2.f("purchases", collection);
        try {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            ArrayList arrayList = new ArrayList();
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                // A purchase can carry several product ids; each becomes its own entry before
                // mapping.
                fd.g_2.Q0(toSkuPurchases((Purchase) it.next()), arrayList);
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                IapPurchase iapPurchase = (IapPurchase) it2.next();
                Sku2 sku = iapPurchase.sku;
                if (qd.c_2.a(sku, Sku.DONATION_2019_COFFEE.sku)) {
                    linkedHashSet.add(iapPurchase);
                    linkedHashMap.put(Upgrade.DONATION_2019_COFFEE, new IapData.MappedUpgrade(Upgrade.DONATION_2019_COFFEE, iapPurchase));
                } else if (qd.c_2.a(sku, Sku.DONATION_2019_PIZZA.sku)) {
                    linkedHashSet.add(iapPurchase);
                    linkedHashMap.put(Upgrade.DONATION_2019_PIZZA, new IapData.MappedUpgrade(Upgrade.DONATION_2019_PIZZA, iapPurchase));
                } else if (qd.c_2.a(sku, Sku.UPGRADE_SDMAID_PRO.sku)) {
                    linkedHashSet.add(iapPurchase);
                } else {
                    throw new IllegalArgumentException("Unknown SKU: " + iapPurchase);
                }
                // Runs for every recognised id, donations included, so any donation also grants
                // all pro upgrades; later purchases overwrite earlier entries for the same
                // upgrade.
                linkedHashMap.putAll(buildDetailsMap(iapPurchase));
            }
            return new IapData(linkedHashMap, linkedHashSet);
        } catch (Exception e) {
            LogUtil.log(logTag, e, "Internal IAP mapPurchases error", new Object[0]);
            return new IapData(fd.l_2.h, fd.m_2.h);
        }
    }

    /**
     * Maps each pro upgrade to a mapped entry for this purchase; no upgrades gives the shared
     * empty map, one gives an immutable singleton map.
     */
    public static Map buildDetailsMap(IapPurchase iapPurchase) {
        Iterable iterable = Upgrade.PRO_UPGRADES;
        qd.c_2.e("PRO", iterable);
        ArrayList arrayList = new ArrayList(fd.e_2.H0(iterable));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            Upgrade upgrade = (Upgrade) it.next();
            qd.c_2.e("it", upgrade);
            arrayList.add(new IapData.MappedUpgrade(upgrade, iapPurchase));
        }
        ArrayList arrayList2 = new ArrayList(fd.e_2.H0(arrayList));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            IapData.MappedUpgrade mappedUpgrade = (IapData.MappedUpgrade) it2.next();
            arrayList2.add(new ed.c_2(mappedUpgrade.upgrade, mappedUpgrade));
        }
        Map map = fd.l_2.h;
        int size = arrayList2.size();
        if (size != 0) {
            if (size != 1) {
                LinkedHashMap linkedHashMap = new LinkedHashMap(a1.z_2.Q(arrayList2.size()));
                map = linkedHashMap;
                fd.e_2.N0(arrayList2, linkedHashMap);
            } else {
                ed.c_2 pair = (ed.c_2) arrayList2.get(0);
                qd.c_2.f("pair", pair);
                map = Collections.singletonMap(pair.h, pair.i);
                qd.c_2.e("singletonMap(pair.first, pair.second)", map);
            }
        }
        return map;
    }

    /**
     * One entry per product id on the purchase, all sharing the same purchase object.
     */
    public static ArrayList toSkuPurchases(Purchase purchase) {
        qd.c_2.f("<this>", purchase);
        ArrayList skus = purchase.a();
        ArrayList arrayList = new ArrayList(fd.e_2.H0(skus));
        Iterator it = skus.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            qd.c_2.e("it", str);
            arrayList.add(new IapPurchase(new Sku2(str), purchase));
        }
        return arrayList;
    }
}
