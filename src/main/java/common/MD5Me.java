package common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of the signing certificate of this app (1) or of its other edition (2), as the update
 * check sends it.
 */
public final class MD5Me {
    public static final String OTHER_PACKAGE = "com.example.sdn";
    public final Context context;

    public MD5Me(Context context) {
        this.context = context;
    }

    /**
     * Null when that package is not installed or has no signature.
     */
    public Signature getSignature(int which) {
        // Any value other than 1 selects the other edition's package.
        String packageName = which == 1 ? context.getPackageName() : OTHER_PACKAGE;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; any further signers do not change the result.
            if (info.signatures == null || info.signatures.length == 0) return null;
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            // %02x gives each byte as two lowercase hex digits, negative bytes included, so the
            // 16-byte MD5 becomes 32 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return new Signature(hex.toString());
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A missing package and a missing MD5 provider both give null, the same as no
            // signature.
            return null;
        }
    }

    /**
     * A signature's MD5, as hex.
     */
    public static final class Signature {
        public final String value;

        public Signature(String value) {
            this.value = value;
        }
    }
}
