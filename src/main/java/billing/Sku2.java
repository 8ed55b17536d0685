/*
 * Wraps a SKU id string as a value type whose equality, hash and text form depend only on that id.
 * It also nests Details, which pairs one Sku2 with its list of Play Billing SkuDetails. Both types
 * compare field by field, so they behave consistently as map keys and set members.
 */
package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public final class Sku2 {

    public final String skuId;

    public Sku2(String str) {
        this.skuId = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Sku2)) {
            return false;
        }
        Sku2 sku = (Sku2) obj;
        // Ids are compared through checks.Preconditions.areEqual, so two separately built
        // instances holding the same id string are equal.
        if (!checks.Preconditions.areEqual(this.skuId, sku.skuId)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.skuId.hashCode();
    }

    public final String toString() {
        return new StringBuilder("Sku(id=").append(this.skuId).append(')').toString();
    }

    public static final class Details {
        public final List<SkuDetails> details;

        public final Sku2 sku;

        public Details(Sku2 sku, ArrayList arrayList) {
            checks.Preconditions.checkNotNullParameter("details", arrayList);
            this.sku = sku;
            this.details = arrayList;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Details)) {
                return false;
            }
            Details details2 = (Details) obj;
            if (!checks.Preconditions.areEqual(this.sku, details2.sku)) {
                return false;
            }
            if (!checks.Preconditions.areEqual(this.details, details2.details)) {
                return false;
            }
            return true;
        }

        public final int hashCode() {
            // Combines the two field hashes as sku * 31 + details, using the same two fields that
            // equals compares.
            return this.details.hashCode() + (this.sku.hashCode() * 31);
        }

        public final String toString() {
            return "Details(sku=" + this.sku + ", details=" + this.details + ")";
        }
    }
}
