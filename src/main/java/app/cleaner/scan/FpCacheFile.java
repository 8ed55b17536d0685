/*
 * Pairs a storage path with a byte size supplied from outside, so the pair can act as a
 * StorageFile in scan results and pass between Android components as a Parcelable. Name, path,
 * parent, root, Java file and modification time are read from the wrapped path, throwing rather
 * than returning null, while size comes from the stored field and the other queries give fixed
 * answers.
 */
package app.cleaner.scan;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import core.task.PathUtils;
import core.task.StorageFile;

import checks.Preconditions;

import app.core.ObjectUtils;

public final class FpCacheFile implements StorageFile, Parcelable {
    /**
     * Lets Parcel rebuild instances: createFromParcel hands a non-null parcel to the parcel
     * constructor, and newArray only allocates an empty array of the asked length.
     */
    public static final Creator<FpCacheFile> CREATOR = new Creator<FpCacheFile>() {
        @Override
        public FpCacheFile createFromParcel(Parcel input) {
            Preconditions.checkParameterNotNull("input", input);
            return new FpCacheFile(input);
        }

        @Override
        public FpCacheFile[] newArray(int size) {
            return new FpCacheFile[size];
        }
    };
    public final StorageFile path;
    public final long size;
    public final Date lastModified;

    /**
     * Reads back in the order writeToParcel writes: the path parcelable, the size, then the
     * modification time as epoch milliseconds; changing either side alone shifts every later
     * field.
     */
    public FpCacheFile(Parcel in) {
        Preconditions.checkParameterNotNull("in", in);
        StorageFile path = (StorageFile) in.readParcelable(StorageFile.class.getClassLoader());
        this.path = path;
        this.size = in.readLong();
        this.lastModified = new Date(in.readLong());
    }

    /**
     * The size is taken as given rather than measured from the path, and lastModified is stamped
     * with the current time at construction.
     */
    public FpCacheFile(PathUtils path, long size) {
        this.path = path;
        this.size = size;
        this.lastModified = new Date();
    }

    @Override
    public String getName() {
        // Fails fast on a missing path or name instead of returning null; the other delegating
        // getters use the same guard pattern.
        StorageFile file = this.path;
        Preconditions.checkNotNull(file);
        String name = file.getName();
        Preconditions.checkValueNotNull("path!!.name", name);
        return name;
    }

    @Override
    public String getPath() {
        StorageFile file = this.path;
        Preconditions.checkNotNull(file);
        String path = file.getPath();
        Preconditions.checkValueNotNull("path!!.path", path);
        return path;
    }

    @Override
    public String getParent() {
        StorageFile file = this.path;
        Preconditions.checkNotNull(file);
        return file.getParent();
    }

    @Override
    public StorageFile getParentFile() {
        return (StorageFile) (null);
    }

    @Override
    public Date getLastModified() {
        // Comes from the wrapped path, not from the lastModified field of this object.
        StorageFile file = this.path;
        Preconditions.checkNotNull(file);
        Date lastModified = file.getLastModified();
        Preconditions.checkValueNotNull("path!!.lastModified", lastModified);
        return lastModified;
    }

    /**
     * Both length and getSize report the stored size, not the size of the path on disk.
     */
    @Override
    public long length() {
        return this.size;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public int getType() {
        // Type, flags and mode are all fixed at 0, and the boolean checks give fixed answers: the
        // file exists and is neither a directory, hidden, empty nor local.
        return 0;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public StorageFile getRoot() {
        StorageFile file = this.path;
        Preconditions.checkNotNull(file);
        return file.getRoot();
    }

    @Override
    public File getJavaFile() {
        StorageFile file = this.path;
        Preconditions.checkNotNull(file);
        File javaFile = file.getJavaFile();
        Preconditions.checkValueNotNull("path!!.javaFile", javaFile);
        return javaFile;
    }

    @Override
    public String getAbsolutePath() {
        // Same result as getPath; getDisplayPath below also returns it, using the context only for
        // its null check.
        StorageFile file = this.path;
        Preconditions.checkNotNull(file);
        String path = file.getPath();
        Preconditions.checkValueNotNull("path!!.path", path);
        return path;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public String getDisplayPath(Context context) {
        Preconditions.checkParameterNotNull("context", context);
        StorageFile file = this.path;
        Preconditions.checkNotNull(file);
        String path = file.getPath();
        Preconditions.checkValueNotNull("path!!.path", path);
        return path;
    }

    @Override
    public String getLocation() {
        return (String) (null);
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Preconditions.checkParameterNotNull("dest", dest);
        dest.writeParcelable(this.path, flags);
        dest.writeLong(this.size);
        dest.writeLong(this.lastModified.getTime());
    }

    /**
     * Equal only to another FpCacheFile with the same size and an equal path; lastModified is
     * ignored, so two wrappers built at different moments can still match.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Preconditions.areEqual(FpCacheFile.class, other.getClass())) {
            FpCacheFile otherFile = (FpCacheFile) other;
            if (this.size != ((FpCacheFile) other).size) {
                return false;
            } else {
                return ObjectUtils.equalsNullSafe(this.path, otherFile.path);
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "FPCacheFile(path=" + this.path + ", size=" + this.size + ")";
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with size boxed to a Long, so equal
        // objects share a hash.
        Object[] values = new Object[]{this.path, this.size};
        return Arrays.hashCode(values);
    }
}
