/*
 * Wraps a StorageFile together with the MD5 hex digest it was grouped under and an enabled flag.
 * Every StorageFile call is answered by the wrapped file. It is written to a Parcel as the wrapped
 * file, the digest, and the flag as one byte, in that order. locationInfo is not written, so a
 * copy read from a Parcel has it null. getInode gives a key meant to match for two paths to the
 * same file on disk.
 */
package duplicates;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import app.forensics.LocationInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

import app.selection.ItemClickListener;

import core.task.StorageFile;

public final class HashedFile implements StorageFile, Parcelable, ItemClickListener {
    public final StorageFile file;
    public final String md5;
    /**
     * Assigned by CloneFinder after the clone sets are built; null until then.
     */
    public LocationInfo locationInfo;

    /**
     * Starts true and, unlike locationInfo, survives parceling and takes part in equals and
     * hashCode.
     */
    public boolean enabled = true;

    public HashedFile(StorageFile file, String md5) {
        this.file = file;
        this.md5 = md5;
    }

    public HashedFile(Parcel in) {
        // Reads must follow writeToParcel's order exactly; changing one side alone shifts every
        // field after it.
        file = in.readParcelable(StorageFile.class.getClassLoader());
        md5 = in.readString();
        enabled = in.readByte() != 0;
    }

    @Override
    public long getStableId() {
        // Takes the wrapped file's hash, not this wrapper's, so md5 and enabled do not affect the
        // id.
        return file.hashCode();
    }

    @Override
    public String toString() {
        return file.toString();
    }

    /**
     * A key that is equal for two paths of the same file on disk (hard links, bind mounts): the
     * device and inode of the file, or its canonical path where the file system gives none.
     */
    public Object getInode() {
        File javaFile = getJavaFile();
        try {
            // NOFOLLOW_LINKS reads a symlink's own attributes, so a link does not get its target's
            // key. fileKey may be null where the file system exposes no key.
            Object key = Files.readAttributes(javaFile.toPath(), BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS).fileKey();
            if (key != null) {
                return key;
            }
            return javaFile.getCanonicalPath();
        } catch (IOException e) {
            // If the attributes or the canonical path cannot be read, the absolute path is the
            // key. It is not resolved, so two links to one file then give different keys.
            return javaFile.getAbsolutePath();
        }
    }

    /**
     * What the date criterion sorts by: the file's last modification time.
     */
    public Long getSortPath() {
        return lastModified();
    }

    /**
     * Each StorageFile method from here down forwards to the wrapped file unchanged.
     */
    @Override
    public String getPath() {
        return file.getPath();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public long lastModified() {
        return file.lastModified();
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public int getUserId() {
        return file.getUserId();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getParent() {
        return file.getParent();
    }

    @Override
    public StorageFile getParentFile() {
        return file.getParentFile();
    }

    @Override
    public File getJavaFile() {
        return file.getJavaFile();
    }

    @Override
    public Date getDate() {
        return file.getDate();
    }

    @Override
    public String getUserName() {
        return file.getUserName();
    }

    @Override
    public int getMode() {
        return file.getMode();
    }

    @Override
    public String getGroupName() {
        return file.getGroupName();
    }

    @Override
    public boolean isSymlink() {
        return file.isSymlink();
    }

    @Override
    public boolean isFile() {
        return file.isFile();
    }

    @Override
    public String getLabel(Context context) {
        return file.getLabel(context);
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public int getGroupId() {
        return file.getGroupId();
    }

    @Override
    public boolean isEmpty() {
        return file.isEmpty();
    }

    @Override
    public StorageFile getTarget() {
        return file.getTarget();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: file, then md5, then enabled as 1 or 0.
        dest.writeParcelable(file, 0);
        dest.writeString(md5);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HashedFile> CREATOR = new Creator<HashedFile>() {
        @Override
        public HashedFile createFromParcel(Parcel in) {
            return new HashedFile(in);
        }

        @Override
        public HashedFile[] newArray(int size) {
            return new HashedFile[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageFile)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        HashedFile other = (HashedFile) obj;
        return this.enabled == other.enabled && this.md5.equals(other.md5);
    }

    @Override
    public int hashCode() {
        // Mixes enabled, the superclass hash and md5 with factor 31.
        return (Boolean.valueOf(this.enabled).hashCode() + super.hashCode() * 31) * 31 + this.md5.hashCode();
    }
}
