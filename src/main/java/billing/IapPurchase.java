/*
 * Pairs a catalogue SKU with the billing library's Purchase record, with value equality over both
 * fields.
 */
package billing;

import com.android.billingclient.api.Purchase;

public final class IapPurchase {
    public final Sku2 sku;
    public final Purchase purchase;

    public IapPurchase(Sku2 sku, Purchase purchase) {
        this.sku = sku;
        this.purchase = purchase;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IapPurchase)) {
            return false;
        }
        IapPurchase other = (IapPurchase) o;
        // SKU equality relies on Sku2's own equals.
        if (!checks.Preconditions.areEqual(this.sku, other.sku)) {
            return false;
        }
        if (!checks.Preconditions.areEqual(this.purchase, other.purchase)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Needs both fields non-null, since each is dereferenced.
        int result = this.sku.hashCode();
        result = (result * 31) + this.purchase.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // Prints only the purchase's SKU list, not the whole Purchase record.
        return "IAP(sku=" + this.sku + ", purchase=" + this.purchase.getSkus() + ")";
    }
}
