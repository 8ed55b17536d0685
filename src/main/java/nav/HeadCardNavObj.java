/*
 * Immutable value for the head card of a navigation list: updates, a nullable pro flag, donation
 * level and visibility, four click listeners, two texts and an item tag. Defaults come from the
 * int constructor, and copy builds changed versions by taking each field either from a source
 * object or from an argument, as a bit mask selects. equals, hashCode and toString cover all
 * eleven fields.
 */
package nav;

import android.view.View;

import app.explorer.ActionClickListener;

import eu.lorvebex.sdn.main.core.updates.Update;

import kotlin.collections.EmptyList;

import java.util.List;

import checks.Preconditions;

public final class HeadCardNavObj implements NavItem {
    /**
     * Must not be null; the constructor checks it and hashCode calls its hashCode directly.
     */
    public final List<Update> updates;
    /**
     * May be null; equals compares it null-safely and hashCode counts null as 0.
     */
    public final Boolean isPro;
    public final float donationLevel;
    public final boolean showDonate;
    /**
     * The four listeners may be null; through copy only the update listener can take a new value,
     * the other three are either kept from the source or cleared.
     */
    public final View.OnClickListener upgradeListener;
    public final View.OnClickListener shareListener;
    public final View.OnClickListener donateListener;
    public final View.OnClickListener updateListener;
    public final CharSequence primary;
    public final CharSequence secondary;
    public final String itemTag;

    public HeadCardNavObj() {
        // Delegates to the int constructor with 0 to get the default values.
        this(0);
    }

    // Builds the default head card; the argument is not used.
    public HeadCardNavObj(int mask) {
        // Defaults: no updates, pro state null, donation 0 with the donate entry hidden, action
        // listeners 1, 2 and 3 for upgrade, share and donate, no update listener, empty texts.
        this(EmptyList.INSTANCE, null, 0.0f, false, new ActionClickListener(1), new ActionClickListener(2), new ActionClickListener(3), null, "", "", "headcard");
    }

    public HeadCardNavObj(List<Update> updates, Boolean isPro, float donationLevel, boolean showDonate, View.OnClickListener upgradeListener, View.OnClickListener shareListener, View.OnClickListener donateListener, View.OnClickListener updateListener, CharSequence primary, CharSequence secondary, String itemTag) {
        // updates, primary, secondary and itemTag go through the not-null checks before any field
        // is set; the Boolean and listener values may be null.
        Preconditions.checkNotNullParameter("updates", updates);
        Preconditions.checkNotNullParameter("primary", primary);
        Preconditions.checkNotNullParameter("secondary", secondary);
        Preconditions.checkNotNullParameter("itemTag", itemTag);
        this.updates = updates;
        this.isPro = isPro;
        this.donationLevel = donationLevel;
        this.showDonate = showDonate;
        this.upgradeListener = upgradeListener;
        this.shareListener = shareListener;
        this.donateListener = donateListener;
        this.updateListener = updateListener;
        this.primary = primary;
        this.secondary = secondary;
        this.itemTag = itemTag;
    }

    // Each set bit in mask takes the matching value from source instead of the argument.
    public static HeadCardNavObj copy(HeadCardNavObj source, List updates, Boolean isPro, float donationLevel, boolean showDonate, View.OnClickListener updateListener, CharSequence primary, CharSequence secondary, int mask) {
        // Bit values: 1 updates, 2 isPro, 4 donationLevel, 8 showDonate, 16, 32 and 64 the
        // upgrade, share and donate listeners, 128 updateListener, 256 primary, 512 secondary,
        // 1024 itemTag. Example: mask 1 | 112 | 1024 = 1137 keeps the source's updates, three
        // action listeners and tag, and takes the other values from the arguments.
        List newUpdates = (mask & 1) != 0 ? source.updates : updates;
        Boolean newIsPro = (mask & 2) != 0 ? source.isPro : isPro;
        float newDonationLevel = (mask & 4) != 0 ? source.donationLevel : donationLevel;
        boolean newShowDonate = (mask & 8) != 0 ? source.showDonate : showDonate;
        // These three listeners and the tag have no argument, so a clear bit gives null rather
        // than an argument value.
        View.OnClickListener newUpgradeListener = (mask & 16) != 0 ? source.upgradeListener : null;
        View.OnClickListener newShareListener = (mask & 32) != 0 ? source.shareListener : null;
        View.OnClickListener newDonateListener = (mask & 64) != 0 ? source.donateListener : null;
        View.OnClickListener newUpdateListener = (mask & 128) != 0 ? source.updateListener : updateListener;
        CharSequence newPrimary = (mask & 256) != 0 ? source.primary : primary;
        CharSequence newSecondary = (mask & 512) != 0 ? source.secondary : secondary;
        // With bit 1024 clear the tag is null, and that null is what the itemTag not-null check
        // below receives.
        String newItemTag = (mask & 1024) != 0 ? source.itemTag : null;
        Preconditions.checkNotNullParameter("updates", newUpdates);
        Preconditions.checkNotNullParameter("primary", newPrimary);
        Preconditions.checkNotNullParameter("secondary", newSecondary);
        Preconditions.checkNotNullParameter("itemTag", newItemTag);
        return new HeadCardNavObj(newUpdates, newIsPro, newDonationLevel, newShowDonate, newUpgradeListener, newShareListener, newDonateListener, newUpdateListener, newPrimary, newSecondary, newItemTag);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeadCardNavObj)) {
            return false;
        }
        HeadCardNavObj headCardNavObj = (HeadCardNavObj) obj;
        // Field by field; the float donation level also goes through areEqual, while the boolean
        // flag is compared with ==.
        return Preconditions.areEqual(this.updates, headCardNavObj.updates) && Preconditions.areEqual(this.isPro, headCardNavObj.isPro) && Preconditions.areEqual(this.donationLevel, headCardNavObj.donationLevel) && this.showDonate == headCardNavObj.showDonate && Preconditions.areEqual(this.upgradeListener, headCardNavObj.upgradeListener) && Preconditions.areEqual(this.shareListener, headCardNavObj.shareListener) && Preconditions.areEqual(this.donateListener, headCardNavObj.donateListener) && Preconditions.areEqual(this.updateListener, headCardNavObj.updateListener) && Preconditions.areEqual(this.primary, headCardNavObj.primary) && Preconditions.areEqual(this.secondary, headCardNavObj.secondary) && Preconditions.areEqual(this.itemTag, headCardNavObj.itemTag);
    }

    @Override
    public final String getItemTag() {
        return this.itemTag;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.updates.hashCode() * 31;
        Boolean bool = this.isPro;
        // Usual 31-multiplier chain in field order, with nullable fields adding 0 when null.
        // Example start: updates hash 1, isPro null and donation 0.0f (Float.hashCode 0) give ((1
        // * 31 + 0) * 31 + 0) * 31 = 29791 before showDonate is added.
        int hashCode2 = (Float.hashCode(this.donationLevel) + ((hashCode + (bool == null ? 0 : bool.hashCode())) * 31)) * 31;
        int showDonateHash = this.showDonate ? 1 : 0;
        int hashCode3 = (hashCode2 + showDonateHash) * 31;
        View.OnClickListener upgradeListener = this.upgradeListener;
        int hashCode4 = (hashCode3 + (upgradeListener == null ? 0 : upgradeListener.hashCode())) * 31;
        View.OnClickListener shareListener = this.shareListener;
        int hashCode5 = (hashCode4 + (shareListener == null ? 0 : shareListener.hashCode())) * 31;
        View.OnClickListener donateListener = this.donateListener;
        int hashCode6 = (hashCode5 + (donateListener == null ? 0 : donateListener.hashCode())) * 31;
        View.OnClickListener updateListener = this.updateListener;
        // The last four fields close the chain; primary, secondary and itemTag are checked
        // non-null at construction, so their hashCode is called without a null test.
        return this.itemTag.hashCode() + ((this.secondary.hashCode() + ((this.primary.hashCode() + ((hashCode6 + (updateListener != null ? updateListener.hashCode() : 0)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // Produces text such as "HeadCardNavObj(updates=[], isPro=null, donationLevel=0.0, ...)",
        // listing every field in declaration order.
        StringBuilder sb = new StringBuilder("HeadCardNavObj(updates=");
        sb.append(this.updates);
        sb.append(", isPro=");
        sb.append(this.isPro);
        sb.append(", donationLevel=");
        sb.append(this.donationLevel);
        sb.append(", showDonate=");
        sb.append(this.showDonate);
        sb.append(", upgradeListener=");
        sb.append(this.upgradeListener);
        sb.append(", shareListener=");
        sb.append(this.shareListener);
        sb.append(", donateListener=");
        sb.append(this.donateListener);
        sb.append(", updateListener=");
        sb.append(this.updateListener);
        sb.append(", primary=");
        // The cast selects append(Object), which appends the CharSequence's toString text.
        sb.append((Object) this.primary);
        sb.append(", secondary=");
        sb.append((Object) this.secondary);
        sb.append(", itemTag=");
        return sb.append(this.itemTag).append(')').toString();
    }
}
