/*
 * Immutable pairing of a checksum text with the digest algorithm it belongs to, compared by value.
 */
package app.core;

import java.util.Locale;

public final class Checksum {
    public final okio.ByteString hash;
    public final Algorithm type;

    public Checksum(String checksum, Algorithm type) {
        // The text is kept as its UTF-8 bytes, not parsed as hex, so "ab" and "AB" are unequal
        // checksums although hexString returns "AB" for both.
        this.hash = okio.ByteString.of(checksum.getBytes(kotlin.text.Charsets.UTF_8));
        this.type = type;
    }

    public enum Algorithm {
        MD5("MD5"),
        SHA1("SHA-1"),
        SHA256("SHA-256");

        /**
         * Algorithm name in the form MessageDigest accepts.
         */
        public final String algorithm;

        Algorithm(String algorithm) {
            this.algorithm = algorithm;
        }
    }

    public String hexString() {
        return hash.string(kotlin.text.Charsets.UTF_8).toUpperCase(Locale.ROOT);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Checksum)) {
            return false;
        }
        Checksum other = (Checksum) o;
        if (!checks.Preconditions.areEqual(hash, other.hash)) {
            return false;
        }
        return type == other.type;
    }

    @Override
    public final int hashCode() {
        // Built from the same two fields that equals compares, so equal checksums hash alike.
        return type.hashCode() + hash.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Checksum(value=" + hash + ", type=" + type + ")";
    }
}
