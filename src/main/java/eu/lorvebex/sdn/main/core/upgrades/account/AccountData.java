/*
 * Holds a user's name, email and license set and exposes them as an UpgradeSource. The title shows
 * the email, while the version text and the unlocked upgrades depend only on whether the set
 * contains SDM_PRO_VERSION. A null license set is treated the same as a set without that entry.
 */
package eu.lorvebex.sdn.main.core.upgrades.account;

import android.content.Context;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import upgrade.Upgrade;
import upgrade.UpgradeSource;

import eu.lorvebex.sdn.R;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.EmptySet;

import checks.Preconditions;

public final class AccountData implements UpgradeSource {


    /**
     * Placeholder with no name, no email and no licenses, so it reports no upgrades.
     */
    public static final AccountData EMPTY = new AccountData(null, null, EmptySet.INSTANCE, new Date());
    public final String name;
    public final String email;
    public final Set<LicenseType> licenses;
    /** The same set under the name the stream filters read. */
    public final Set<LicenseType> licenseTypes;

    public AccountData(String name, String email, Set<LicenseType> licenses, Date time) {
        this.name = name;
        this.email = email;
        this.licenses = licenses;
        this.licenseTypes = licenses;
    }

    @Override
    public String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        // A null email is concatenated as the text null.
        return context.getString(R.string.label_email) + " " + email;
    }

    @Override
    public String getVersion(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        boolean proEnabled = licenses != null && licenses.contains(LicenseType.SDM_PRO_VERSION);
        return new StringBuilder().append(context.getString(proEnabled ? R.string.pro_version_tag : R.string.basic_version_tag)).append(" ( 'licenses.example' )").toString();
    }

    @Override
    public boolean isUnlocked() {
        // With the pro license the set is a copy of Upgrade.PRO, so this holds; otherwise the set
        // is empty, and this holds only if Upgrade.PRO is itself empty.
        return getUpgrades().containsAll(Upgrade.PRO);
    }

    @Override
    public Set<Upgrade> getUpgrades() {
        Set<Upgrade> upgrades;
        boolean hasPro = licenses != null && licenses.contains(LicenseType.SDM_PRO_VERSION);
        if (hasPro) {
            List<Upgrade> upro = Upgrade.PRO;
            upgrades = new HashSet<>(upro);
        } else {
            upgrades = EmptySet.INSTANCE;
        }
        return upgrades;
    }

    @Keep
    public enum LicenseType {
        @Json(name = "SDM_PRO_VERSION")
        SDM_PRO_VERSION
    }
}
