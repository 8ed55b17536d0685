/*
 * Enumerates every known upgrade and groups the constants into twelve pro upgrades and two
 * donation upgrades. It also rebuilds an upgrade list from an Android Bundle.
 */
package upgrade;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum Upgrade {
    CORE, QUICKACCESS, EXPLORER, SEARCHER, APPCONTROL, QUABEFEN, GARBENEX, GARRIREN, DUPLICATES, STORAGE_ANALYZER, SCHEDULER, STATISTICS, DONATION_2019_COFFEE, DONATION_2019_PIZZA;

    /**
     * Arrays.asList gives fixed-size lists; copy one before adding to it.
     */
    public static final List<Upgrade> DONATION_UPGRADES = Arrays.asList(DONATION_2019_COFFEE, DONATION_2019_PIZZA);
    public static final List<Upgrade> PRO_UPGRADES = Arrays.asList(CORE, QUICKACCESS, EXPLORER, SEARCHER, APPCONTROL, QUABEFEN, GARBENEX, GARRIREN, DUPLICATES, STORAGE_ANALYZER, SCHEDULER, STATISTICS);
    /** The same lists under the names their callers use. */
    public static final List<Upgrade> PRO = PRO_UPGRADES;
    public static final List<Upgrade> DONATIONS = DONATION_UPGRADES;

    /**
     * A null bundle or a missing key gives an empty list. Each stored string must be an exact
     * constant name, because valueOf throws IllegalArgumentException for any other.
     */
    public static ArrayList<Upgrade> fromBundle(Bundle bundle) {
        ArrayList<Upgrade> upgrades = new ArrayList<>();
        if (bundle == null) {
            return upgrades;
        }
        if (bundle.containsKey("arg.target.upgrades")) {
            Iterator<String> it = bundle.getStringArrayList("arg.target.upgrades").iterator();
            while (it.hasNext()) {
                upgrades.add(valueOf(it.next()));
            }
        }
        return upgrades;
    }
}
