/*
 * Immutable value holder for a single keyHash string, which is compared, hashed and printed on its
 * own. @JsonClass asks Moshi to use the LicenseDataJsonAdapter class instead of reflection.
 */
package eu.lorvebex.sdn.main.core.upgrades.account;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import checks.Preconditions;

@JsonClass(generateAdapter = true)
public final class LicenseData {
    public final String keyHash;

    public LicenseData(@Json(name = "keyHash") String keyHash) {
        Preconditions.checkNotNullParameter("keyHash", keyHash);
        this.keyHash = keyHash;
    }

    /**
     * Ignores the current instance and builds a new one from the argument alone.
     */
    public final LicenseData copy(@Json(name = "keyHash") String keyHash) {
        Preconditions.checkNotNullParameter("keyHash", keyHash);
        return new LicenseData(keyHash);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LicenseData)) {
            return false;
        }
        LicenseData data = (LicenseData) other;
        return Preconditions.areEqual(this.keyHash, data.keyHash);
    }

    @Override
    public final int hashCode() {
        // Uses keyHash alone, so it stays consistent with equals.
        return this.keyHash.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("LicenseData(keyHash=").append(this.keyHash).append(')').toString();
    }
}
