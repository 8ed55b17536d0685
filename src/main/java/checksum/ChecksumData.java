/*
 * Holds one file together with its MD5, SHA-1 and SHA-256 checksums in final fields. Equality and
 * hashing cover all four fields, so two records match only when the file and every digest match.
 */
package checksum;

import app.core.Checksum;

import core.task.StorageFile;

import explorer.ExplorerObject;

import java.util.Objects;

public final class ChecksumData {
    public final StorageFile file;
    public final Checksum md5;
    public final Checksum sha1;
    public final Checksum sha256;

    public ChecksumData(ExplorerObject file, Checksum md5, Checksum sha1, Checksum sha256) {
        this.file = file;
        this.md5 = md5;
        this.sha1 = sha1;
        this.sha256 = sha256;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChecksumData)) {
            return false;
        }
        ChecksumData other = (ChecksumData) o;
        if (!Objects.equals(this.file, other.file)) {
            return false;
        }
        if (!Objects.equals(md5, other.md5)) {
            return false;
        }
        if (!Objects.equals(sha1, other.sha1)) {
            return false;
        }
        if (!Objects.equals(sha256, other.sha256)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds to h*31^3 + m*31^2 + s*31 + t, with null digests counted as 0 and int
        // overflow wrapping; if every hash is 1 the result is 29791+961+31+1 = 30784. file is
        // dereferenced here, so it must be non-null.
        int hash = file.hashCode() * 31;
        hash = (hash + (md5 == null ? 0 : md5.hashCode())) * 31;
        hash = (hash + (sha1 == null ? 0 : sha1.hashCode())) * 31;
        return hash + (sha256 != null ? sha256.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ChecksumData(file=" + file + ", md5=" + md5 + ", sha1=" + sha1 + ", sha256=" + sha256 + ")";
    }
}
