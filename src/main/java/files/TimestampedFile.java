package files;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import core.task.StorageFile;

/**
 * A file entry with its own modification and access times; everything else is the wrapped entry's.
 */
public final class TimestampedFile implements StorageFile {
    public static final Parcelable.Creator<TimestampedFile> CREATOR = new Parcelable.Creator<TimestampedFile>() {
        @Override
        public TimestampedFile createFromParcel(Parcel in) {
            // The read order must match writeToParcel: first the wrapped entry, then modified,
            // then accessed.
            Builder builder = new Builder((StorageFile) in.readParcelable(TimestampedFile.class.getClassLoader()));
            builder.modified = in.readLong();
            builder.accessed = in.readLong();
            return new TimestampedFile(builder);
        }

        @Override
        public TimestampedFile[] newArray(int size) {
            return new TimestampedFile[size];
        }
    };
    public final StorageFile file;
    public final long modified;
    public final long accessed;

    public TimestampedFile(Builder builder) {
        file = builder.file;
        modified = builder.modified;
        accessed = builder.accessed;
    }

    @Override
    public String getPath() {
        return file.getPath();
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
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public boolean isEmpty() {
        return file.isEmpty();
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public Date getLastModified() {
        // The date comes from this entry's own modified time in milliseconds, not from the wrapped
        // entry.
        return new Date(modified);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(file, flags);
        out.writeLong(modified);
        out.writeLong(accessed);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by path alone, against any StorageFile, so two entries at one path with
        // different times are equal. hashCode uses the path to match.
        return obj instanceof StorageFile && getPath().equals(((StorageFile) obj).getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    @Override
    public String toString() {
        return "TimestampedFile(" + getPath() + ", modified=" + modified + ", accessed=" + accessed + ")";
    }

    public static final class Builder {
        public final StorageFile file;
        public long modified;
        public long accessed;

        public Builder(StorageFile file) {
            this.file = file;
            modified = file.lastModified();
            // The access time starts equal to the modification time until it is set otherwise.
            accessed = modified;
        }
    }
}
