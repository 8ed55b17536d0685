/*
 * Presents a Storage Access Framework document as a StorageFile. A content URI is used to query
 * the provider, while a java.io.File path supplies the name, parent, equality and hash. MIME type,
 * size, modification time, emptiness and st_mode are read from the ContentResolver through Lazy
 * holders built in the constructor. Both the directory check and the file check depend on the MIME
 * type, which is either passed in or queried from the mime_type column. The object is parcelled as
 * its URI, its path and the MIME type it was constructed with.
 */
package app.saf;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.system.Os;
import android.system.StructStat;
import android.text.TextUtils;

import checks.Preconditions;

import eu.lorvebex.sdn.App;

import core.task.PathUtils;
import core.task.StorageFile;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import lazy.Lazy;

import logging.Logger2;

import modes.UriModes;

import util.LocaleUtils;

public final class SafFile implements StorageFile {
    public static final Parcelable.Creator<SafFile> CREATOR = new SafFileCreator();
    public final File file;
    public final Lazy<String> mimeTypeLazy;
    /**
     * This is the caller-supplied MIME type and may be null, in which case mimeTypeLazy queries
     * the provider. Only this value is written to a Parcel, never the queried one.
     */
    public final String mimeType;
    public final Lazy<Integer> modeLazy;
    public final Lazy<Boolean> emptyLazy;
    public final Lazy<Date> lastModifiedLazy;
    public final Lazy<Long> sizeLazy;
    public final Uri uri;

    public SafFile(Uri uri, File javaPath, String mimeType) {
        Preconditions.checkNotNullParameter("uri", uri);
        Preconditions.checkNotNullParameter("javaPath", javaPath);
        this.uri = uri;
        this.file = javaPath;
        this.mimeType = mimeType;
        this.mimeTypeLazy = new Lazy<>(new Function0() {
            @Override
            public final Object invoke() {
                String mimeType = SafFile.this.mimeType;
                return mimeType == null ? SafFile.this.queryString("mime_type") : mimeType;
            }
        });
        this.emptyLazy = new Lazy<>(new Function0() {
            @Override
            public final Object invoke() {
                // A directory is empty when listing its children returns nothing, and a file is
                // empty when its size is 0. A document that is neither, because its MIME type is
                // null, counts as not empty.
                return isDirectory() ? LocaleUtils.listChildren(SafFile.this.uri, App.instance.getContext(), SafFile.this.file, false).isEmpty() : isFile() && length() == 0;
            }
        });
        this.lastModifiedLazy = new Lazy<>(new Function0() {
            @Override
            public final Object invoke() {
                Long lastModified = queryLong(SafFile.this, "last_modified");
                // A missing or null last_modified value gives new Date(0), the epoch.
                return new Date(lastModified != null ? lastModified.longValue() : 0L);
            }
        });
        this.sizeLazy = new Lazy<>(new Function0() {
            @Override
            public final Object invoke() {
                // A missing or null _size gives 0, so length and getDiskUsage report 0 when the
                // size is unknown.
                Long size = queryLong(SafFile.this, "_size");
                if (size != null) {
                    return size.longValue();
                }
                return 0L;
            }
        });
        // st_mode of the opened descriptor, 0 if it can't be read
        this.modeLazy = new Lazy<>(new Function0() {
            @Override
            public final Object invoke() {
                StructStat structStat = null;
                try {
                    ContentResolver contentResolver = App.instance.getContext().getContentResolver();
                    Preconditions.checkNotNullExpressionValue("context.contentResolver", contentResolver);
                    // The descriptor is closed on both paths: with the fstat error passed along if
                    // fstat throws, and with null otherwise.
                    ParcelFileDescriptor openDescriptor = openDescriptor(contentResolver);
                    StructStat stat;
                    try {
                        stat = Os.fstat(openDescriptor.getFileDescriptor());
                    } catch (Throwable th) {
                        LocaleUtils.closeFinally(openDescriptor, th);
                        throw th;
                    }
                    LocaleUtils.closeFinally(openDescriptor, null);
                    structStat = stat;
                } catch (Exception e) {
                    // Any failure, including openDescriptor's IOException when the provider
                    // returns no descriptor, is logged and leaves the mode at 0.
                    Logger2.logFailure(e, "Failed to fstat SAFPath: %s", SafFile.this);
                }
                if (structStat != null) {
                    return Integer.valueOf(structStat.st_mode);
                }
                return 0;
            }
        });
    }

    @Override
    public final StorageFile getParentFile() {
        // The parent is built from the Java path alone, without using the document URI.
        return PathUtils.fromFile(file.getParentFile());
    }

    @Override
    public final File getJavaFile() {
        return file;
    }

    /**
     * Reads one long column from the first row of the document's query. It returns null when there
     * is no cursor, no row or a null value, and also after logging when the query or the read
     * throws an Exception. A cursor that was returned is closed on every path.
     */
    public static final Long queryLong(SafFile safFile, String column) {
        Long value = null;
        Cursor query;
        try {
            ContentResolver contentResolver = App.instance.getContext().getContentResolver();
            Preconditions.checkNotNullExpressionValue("context.contentResolver", contentResolver);
            query = contentResolver.query(safFile.uri, new String[]{column}, null, null, null);
            if (query != null) {
                try {
                    // moveToFirst is false for an empty cursor, so value stays null.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        value = Long.valueOf(query.getLong(0));
                    }
                } catch (Throwable th) {
                    try {
                        query.close();
                    } catch (Throwable closeError) {
                    }
                    throw th;
                }
            }
            if (query == null) {
                return value;
            }
        } catch (Exception e) {
            Logger2.logFailure(e, "queryForLong(column=%s)", column);
            return null;
        }
        try {
            query.close();
        } catch (Throwable th) {
        }
        return value;
    }

    /**
     * Uses the same flow as queryLong, but reads a string column of this document.
     */
    @SuppressLint("Recycle")
    public final String queryString(String column) {
        String value = null;
        Cursor query;
        try {
            ContentResolver contentResolver = App.instance.getContext().getContentResolver();
            Preconditions.checkNotNullExpressionValue("context.contentResolver", contentResolver);
            query = contentResolver.query(uri, new String[]{column}, null, null, null);
            if (query != null) {
                try {
                    if (query.moveToFirst() && !query.isNull(0)) {
                        value = query.getString(0);
                    }
                } catch (Throwable th) {
                    try {
                        query.close();
                    } catch (Throwable closeError) {
                    }
                    throw th;
                }
            }
            if (query == null) {
                return value;
            }
        } catch (Exception e) {
            Logger2.logFailure(e, "queryForString(column=%s)", column);
            return null;
        }
        try {
            query.close();
        } catch (Throwable th) {
        }
        return value;
    }

    @Override
    public final boolean isDirectory() {
        // This is the DocumentsContract MIME type for directories.
        return Preconditions.areEqual(mimeTypeLazy.getValue(), "vnd.android.document/directory");
    }

    @Override
    public final boolean isFile() {
        String value = mimeTypeLazy.getValue();
        // A null MIME type, from an unknown document or a failed query, makes this false, so a
        // document can be neither a file nor a directory.
        return value != null ? !Preconditions.areEqual(value, "vnd.android.document/directory") : false;
    }

    @Override
    public final Date getLastModified() {
        return (Date) lastModifiedLazy.getValue();
    }

    public final ParcelFileDescriptor openDescriptor(ContentResolver contentResolver) throws IOException {
        Preconditions.checkNotNullParameter("contentResolver", contentResolver);
        Uri uri = this.uri;
        ParcelFileDescriptor openFileDescriptor = contentResolver.openFileDescriptor(uri, UriModes.modeString(2));
        // openFileDescriptor may return null; turning that into an IOException means callers
        // always get either a descriptor or an exception.
        if (openFileDescriptor != null) {
            return openFileDescriptor;
        }
        throw new IOException("Couldn't open " + uri);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageFile)) {
            return false;
        }
        // Only the path is compared, so a SafFile equals any StorageFile with the same path
        // whatever its URI; hashCode hashes the same path so the two stay consistent.
        return Preconditions.areEqual(file.getPath(), ((StorageFile) obj).getPath());
    }

    @Override
    public final long getDiskUsage() {
        return length();
    }

    @Override
    public final String getName() {
        String name = file.getName();
        Preconditions.checkNotNullExpressionValue("javaPath.name", name);
        return name;
    }

    @Override
    public final String getParent() {
        return file.getParent();
    }

    @Override
    public final String getPath() {
        String path = file.getPath();
        Preconditions.checkNotNullExpressionValue("javaPath.path", path);
        return path;
    }

    @Override
    public final int getMode() {
        return modeLazy.getValue();
    }

    @Override
    public final int hashCode() {
        return file.getPath().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return emptyLazy.getValue();
    }

    @Override
    public final boolean canRead() {
        // Flag 1 requests read URI permission, and 0 means it is granted. A readable document also
        // needs a non-empty MIME type, which a failed query leaves null.
        if (!(App.instance.getContext().checkCallingOrSelfUriPermission(this.uri, 1) == 0)) {
            return false;
        }
        CharSequence value = this.mimeTypeLazy.getValue();
        return !TextUtils.isEmpty(value);
    }

    @Override
    public final long length() {
        return sizeLazy.getValue();
    }

    /**
     * Owner and group are not read from the provider, and both always report -1.
     */
    @Override
    public final int getOwnerId() {
        return -1;
    }

    /**
     * Links are not modelled here: isSymlink is false and both link getters return null.
     */
    @Override
    public final boolean isSymlink() {
        return false;
    }

    @Override
    public final String toString() {
        return "SAFFile(path=" + file + ")";
    }

    @Override
    public final String getUriString() {
        String uri = this.uri.toString();
        Preconditions.checkNotNullExpressionValue("uri.toString()", uri);
        return uri;
    }

    @Override
    public final int getGroupId() {
        return -1;
    }

    @Override
    public final StorageFile getLinkTarget() {
        return null;
    }

    @Override
    public final String getLinkTargetPath() {
        return null;
    }

    /**
     * Returns the Java path as it is; the context is not consulted.
     */
    @Override
    public final String getDisplayPath(Context context) {
        String path = file.getPath();
        Preconditions.checkNotNullExpressionValue("javaPath.path", path);
        return path;
    }

    /**
     * The write order of uri, file and mimeType must match the read order in createFromParcel, or
     * the fields are read back into the wrong slots.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Preconditions.checkNotNullParameter("out", parcel);
        parcel.writeParcelable(uri, i);
        parcel.writeSerializable(file);
        parcel.writeString(mimeType);
    }

    public static final class SafFileCreator implements Parcelable.Creator<SafFile> {
        @Override
        public final SafFile createFromParcel(Parcel parcel) {
            Preconditions.checkNotNullParameter("parcel", parcel);
            // The URI is read with this class's loader, then the File through Java serialization,
            // then the nullable MIME string.
            Parcelable uri = parcel.readParcelable(SafFile.class.getClassLoader());
            return new SafFile((Uri) uri, (File) parcel.readSerializable(), parcel.readString());
        }

        @Override
        public final SafFile[] newArray(int i) {
            return new SafFile[i];
        }
    }
}
