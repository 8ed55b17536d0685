// Stand-in for the Play billing library's internal usage log (com.google.android.gms.internal.play_billing;
// the served com.android.billingclient:billing AAR holds no classes of these names): billing is a
// store service, so this is a plain stand-in written from this app's callers (app/rx/TaggedHolder).
package com.google.android.gms.internal.play_billing;

/** One product look-up to log. */
public class SkuEvent {
}
