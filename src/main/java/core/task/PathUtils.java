package core.task;

import android.os.Parcel;
import android.os.Parcelable;

import eu.lorvebex.sdn.tools.exceptions.IllegalPathException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFileAttributes;
import java.util.Date;

/**
 * A local file reached through java.io, and the factories that build one from a path, a
 * java.io.File or another StorageFile plus child segments. File details (mode, owner, link) are
 * read from the file system when asked for, without following links.
 */
public final class PathUtils implements StorageFile {
    public static final Parcelable.Creator<PathUtils> CREATOR = new Parcelable.Creator<PathUtils>() {
        @Override
        public PathUtils createFromParcel(Parcel in) {
            // Only the path goes through a parcel; mode, owner and link are read again from the
            // file system on the receiving side.
            return new PathUtils(new File(in.readString()));
        }

        @Override
        public PathUtils[] newArray(int size) {
            return new PathUtils[size];
        }
    };

    public final File file;
    /**
     * Both fields hold the same File object.
     */
    public final File javaFile;

    public PathUtils(File file) {
        this.file = file;
        this.javaFile = file;
    }

    // Factories: every name below builds the same thing, the path of the first argument with
    // the segments appended as children.

    public static PathUtils of(String path, String... segments) {
        return make(path, segments);
    }

    public static PathUtils of(File file, String... segments) {
        return make(file.getPath(), segments);
    }

    public static PathUtils of(StorageFile parent, String... segments) {
        return make(parent.getPath(), segments);
    }

    public static PathUtils resolve(String path, String... segments) {
        return make(path, segments);
    }

    public static PathUtils resolve(File file, String... segments) {
        return make(file.getPath(), segments);
    }

    public static PathUtils resolve(StorageFile parent, String... segments) {
        return make(parent.getPath(), segments);
    }

    public static PathUtils child(String path, String... segments) {
        return make(path, segments);
    }

    public static PathUtils child(File file, String... segments) {
        return make(file.getPath(), segments);
    }

    public static PathUtils child(StorageFile parent, String... segments) {
        return make(parent.getPath(), segments);
    }

    public static PathUtils childOf(File file, String... segments) {
        return make(file.getPath(), segments);
    }

    public static PathUtils childOf(StorageFile parent, String... segments) {
        return make(parent.getPath(), segments);
    }

    public static PathUtils join(String path, String... segments) {
        return make(path, segments);
    }

    public static PathUtils join(File file, String... segments) {
        return make(file.getPath(), segments);
    }

    public static PathUtils build(String path, String... segments) {
        return make(path, segments);
    }

    public static PathUtils build(File file, String... segments) {
        return make(file.getPath(), segments);
    }

    public static PathUtils build(StorageFile parent, String... segments) {
        return make(parent.getPath(), segments);
    }

    public static PathUtils create(String path, String... segments) {
        return make(path, segments);
    }

    public static PathUtils fromParent(File file, String... segments) {
        return make(file.getPath(), segments);
    }

    public static PathUtils fromPath(String path) {
        return make(path);
    }

    public static PathUtils fromString(String path) {
        return make(path);
    }

    public static PathUtils from(String path) {
        return make(path);
    }

    public static PathUtils parse(String path) {
        return make(path);
    }

    public static PathUtils toFile(String path) {
        return make(path);
    }

    public static PathUtils absolute(String path) {
        // Only this factory resolves a relative path against the working directory; the others
        // keep it as given.
        return new PathUtils(new File(path).getAbsoluteFile());
    }

    public static PathUtils fromPaths(String... segments) {
        // The first segment is the base, so at least one segment is required, or the array access
        // throws.
        return make(segments[0], java.util.Arrays.copyOfRange(segments, 1, segments.length));
    }

    /**
     * Segments of an absolute path: ("mnt", "secure") is /mnt/secure.
     */
    public static PathUtils fromSegments(String... segments) {
        // With no segments the result is "/".
        return make(File.separator, segments);
    }

    /**
     * A null file gives null, so a missing parent stays missing.
     */
    public static PathUtils fromFile(File file) {
        return file == null ? null : new PathUtils(file);
    }

    public static PathUtils wrap(File file) {
        return fromFile(file);
    }

    public static PathUtils toStorageFile(File file) {
        return fromFile(file);
    }

    /**
     * Appends text to the path itself, not as a child: (/sdcard, "/Download/x-") is
     * /sdcard/Download/x-.
     */
    public static PathUtils append(StorageFile file, String suffix) {
        // The suffix is joined without a separator: (/sdcard, "x") gives /sdcardx.
        return make(file.getPath() + suffix);
    }

    /**
     * The package manager's list of installed packages.
     */
    public static PathUtils getPackagesXml(Object sdmContext) {
        return fromSegments("data", "system", "packages.xml");
    }

    /**
     * Throws when the path is not absolute, since relative paths would resolve against the
     * process's working directory.
     */
    public static void check(StorageFile file) {
        if (!file.getPath().startsWith(File.separator)) {
            throw new IllegalPathException("Path is not absolute: " + file.getPath());
        }
    }

    public static PathUtils make(String path, String... segments) {
        File result = new File(path);
        for (String segment : segments) {
            // java.io.File joins a child that starts with a separator under the parent, so ("/a",
            // "/b") gives /a/b. With no segments the path stays as given.
            result = new File(result, segment);
        }
        return new PathUtils(result);
    }

    public final PathUtils toStorageFile() {
        return this;
    }

    @Override
    public final File getJavaFile() {
        return file;
    }

    @Override
    public final String getPath() {
        return file.getPath();
    }

    @Override
    public final String getName() {
        return file.getName();
    }

    @Override
    public final String getParent() {
        return file.getParent();
    }

    @Override
    public final PathUtils getParentFile() {
        // The root has no parent, so this gives null.
        return fromFile(file.getParentFile());
    }

    @Override
    public final Date getLastModified() {
        // A missing or unreadable file has lastModified 0, so the result is a Date of time 0, not
        // null.
        return new Date(file.lastModified());
    }

    @Override
    public final boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public final boolean isFile() {
        return file.isFile();
    }

    @Override
    public final boolean exists() {
        // exists() follows links and is false for a link to nothing; the isSymlink check still
        // counts such a link as present.
        return file.exists() || isSymlink();
    }

    /**
     * A folder without children, or a file of 0 bytes.
     */
    @Override
    public final boolean isEmpty() {
        if (file.isDirectory()) {
            String[] children = file.list();
            // A folder that can't be listed counts as empty.
            return children == null || children.length == 0;
        }
        // length() is 0 for a missing file, so a missing file also counts as empty.
        return file.length() == 0;
    }

    @Override
    public final long length() {
        return file.length();
    }

    @Override
    public final boolean isLocal() {
        return true;
    }

    @Override
    public final boolean isSymlink() {
        return Files.isSymbolicLink(file.toPath());
    }

    @Override
    public final StorageFile getLinkTarget() {
        if (!isSymlink()) {
            return null;
        }
        try {
            Path target = Files.readSymbolicLink(file.toPath());
            Path parent = file.toPath().getParent();
            // A relative target is resolved against the link's folder, not the working directory.
            // For example, /a/l -> ../b gives /a/../b, which is not normalized.
            return new PathUtils((parent != null ? parent.resolve(target) : target).toFile());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final int getMode() {
        Object mode = attribute("unix:mode");
        // 0 stands for unknown mode. Owner and group use -1 instead, because 0 is a real id
        // (root).
        return mode instanceof Integer ? (Integer) mode : 0;
    }

    @Override
    public final int getOwnerId() {
        Object uid = attribute("unix:uid");
        return uid instanceof Integer ? (Integer) uid : -1;
    }

    @Override
    public final int getGroupId() {
        Object gid = attribute("unix:gid");
        return gid instanceof Integer ? (Integer) gid : -1;
    }

    @Override
    public final String getOwnerName() {
        PosixFileAttributes attributes = posixAttributes();
        return attributes != null ? attributes.owner().getName() : null;
    }

    @Override
    public final String getGroupName() {
        PosixFileAttributes attributes = posixAttributes();
        return attributes != null ? attributes.group().getName() : null;
    }

    /**
     * Null when the file system has no such attribute or the file can't be read.
     */
    public final Object attribute(String name) {
        try {
            // NOFOLLOW_LINKS reads the link itself, not its target.
            return Files.getAttribute(file.toPath(), name, LinkOption.NOFOLLOW_LINKS);
        } catch (IOException | UnsupportedOperationException | IllegalArgumentException e) {
            return null;
        }
    }

    public final PosixFileAttributes posixAttributes() {
        try {
            return Files.readAttributes(file.toPath(), PosixFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
        } catch (IOException | UnsupportedOperationException e) {
            return null;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Writes only the path; this must stay in step with CREATOR, which reads one string back.
        out.writeString(file.getPath());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal to any StorageFile with the same path text, which matches hashCode.
        return obj instanceof StorageFile && getPath().equals(((StorageFile) obj).getPath());
    }

    @Override
    public final int hashCode() {
        return getPath().hashCode();
    }

    @Override
    public final String toString() {
        return "JavaFile(path=" + getPath() + ")";
    }
}
