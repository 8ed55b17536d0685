/*
 * Fixed upgrade source with two modes chosen by classId. Mode 0 is the basic edition: it grants
 * nothing, reports locked and shows the basic version tag string. Any other value grants every pro
 * upgrade and reports unlocked. MixedUpgradeData uses it as the fallback, for the disabled-check
 * case and for the testing case.
 */
package upgrade;

import android.content.Context;

import kotlin.collections.EmptySet;

import eu.lorvebex.sdn.R;

import java.util.HashSet;
import java.util.Set;

import checks.Preconditions;

public final class DefaultUpgradeSource implements UpgradeSource {
    // 0: basic version without upgrades, otherwise every pro upgrade is unlocked
    public final int classId;

    public DefaultUpgradeSource(final int classId) {
        this.classId = classId;
    }

    @Override
    public final String getTitle(Context context) {
        // Both branches check context and return an empty string, so the title is empty in either
        // mode.
        switch (this.classId) {
            case 0:
                Preconditions.checkParameter("context", context);
                return "";
            default:
                Preconditions.checkParameter("context", context);
                return "";
        }
    }

    @Override
    public final Set<Upgrade> getUpgrades() {
        switch (this.classId) {
            case 0:
                return EmptySet.INSTANCE;
            default:
                // A fresh HashSet on each call, so callers can change the result without altering
                // PRO_UPGRADES; donation upgrades are not part of it.
                return new HashSet(Upgrade.PRO_UPGRADES);
        }
    }

    @Override
    public final boolean isUnlocked() {
        switch (this.classId) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final String getVersion(Context context) {
        switch (this.classId) {
            case 0:
                Preconditions.checkParameter("context", context);
                String string = context.getString(R.string.basic_version_tag);
                Preconditions.checkExpression("context.getString(R.string.basic_version_tag)", string);
                return string;
            default:
                Preconditions.checkParameter("context", context);
                return "";
        }
    }
}
