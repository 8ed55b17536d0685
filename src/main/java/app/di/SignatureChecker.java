package app.di;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

/**
 * Checks who signed a package, for the unlocker check (CallbackDispatcher, variant 20), which
 * locks on this object: the unlocker counts only when it and this app pass the same tier.
 * Primary: signed with exactly the certificates this app is signed with. Secondary: a second
 * signing key, which this build does not know, so no package passes it.
 */
public final class SignatureChecker {
    public final Context context;

    public SignatureChecker(Context context) {
        this.context = context;
    }

    public boolean matchesPrimarySignature(String packageName) throws PackageManager.NameNotFoundException {
        Signature[] own = signaturesOf(context.getPackageName());
        Signature[] other = signaturesOf(packageName);
        // An unsigned package yields an empty array, so two unsigned packages would compare equal;
        // requiring own.length > 0 rules that out. Arrays.equals also needs the same count and
        // order.
        return own.length > 0 && Arrays.equals(own, other);
    }

    public boolean matchesSecondarySignature(String packageName) throws PackageManager.NameNotFoundException {
        // The lookup still runs, so a package that is not installed throws NameNotFoundException
        // just as in the primary check.
        signaturesOf(packageName);
        return false;
    }

    Signature[] signaturesOf(String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        // A null signature list is treated as empty.
        return info.signatures != null ? info.signatures : new Signature[0];
    }
}
