/*
 * Contract for an upgrade provider: display title and version, granted upgrades, and unlock state.
 */
package upgrade;

import android.content.Context;

import java.util.Set;

public interface UpgradeSource {
    String getTitle(final Context context);

    Set<Upgrade> getUpgrades();

    boolean isUnlocked();

    String getVersion(final Context context);
}
