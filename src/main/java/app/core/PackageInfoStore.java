package app.core;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Package details from the package manager, with the preferences they are cached in: the MD5
 * hashes of this app's signing certificates (the service logs them at start).
 */
public final class PackageInfoStore {
    public final PackageManager packageManager;
    public final SharedPreferences preferences;

    public PackageInfoStore(PackageManager packageManager, SharedPreferences preferences) {
        this.packageManager = packageManager;
        this.preferences = preferences;
    }

    /**
     * The MD5 of this app's signing certificate number which (from 1) as hex, cached under
     * "signature.md5.&lt;which&gt;"; null when the app has no such certificate.
     */
    public String md5(int which) {
        String key = "signature.md5." + which;
        String cached = preferences.getString(key, null);
        // A cached hash is returned without asking the package manager, and it is never refreshed
        // here.
        if (cached != null) return cached;
        try {
            String name = packageManager.getNameForUid(android.os.Process.myUid());
            PackageInfo info = packageManager.getPackageInfo(name, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // which is counted from 1, so 1 reads signatures[0]. A which below 1 fails the index
            // and ends in the catch, giving null.
            if (signatures == null || signatures.length < which) return null;
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[which - 1].toByteArray());
            StringBuilder hex = new StringBuilder();
            // Two lower-case hex digits per byte, so the 16-byte MD5 gives 32 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            preferences.edit().putString(key, hex.toString()).apply();
            return hex.toString();
        } catch (Exception e) {
            // Any failure returns null and caches nothing, so the next call tries again.
            return null;
        }
    }
}
