package iconsource;

import core.task.StorageFile;

import java.util.Locale;

/**
 * A file to show a preview of, with the kind of preview it gets: 1 image, 2 video, 3 apk,
 * 4 a plain icon for its file type, 5 audio.
 */
public final class FileIconSource {
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int APK = 3;
    public static final int OTHER = 4;
    public static final int AUDIO = 5;
    public final StorageFile file;
    public final int type;

    public FileIconSource(StorageFile file, int type) {
        this.file = file;
        this.type = type;
    }

    /**
     * The kind of preview from the mime type (or, for apks, the name); folders get their icon.
     */
    public static int typeOf(StorageFile file, String mimeType) {
        // Directories, and anything that is not a plain file, get the plain icon before the name
        // or mime type are checked.
        if (file.isDirectory() || !file.isFile()) {
            return OTHER;
        }
        // The name is checked before the mime type, so an apk with a null mime type still gets
        // APK. Case is ignored, so "App.APK" also counts.
        if (file.getName().toLowerCase(Locale.ROOT).endsWith(".apk")) {
            return APK;
        }
        // With no mime type and no .apk name, the file gets the plain icon.
        if (mimeType == null) {
            return OTHER;
        }
        if (mimeType.startsWith("image/")) {
            return IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return VIDEO;
        } else if (mimeType.startsWith("audio/")) {
            return AUDIO;
        }
        return OTHER;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both the file and the preview type match.
        return obj instanceof FileIconSource && ((FileIconSource) obj).type == type && ((FileIconSource) obj).file.equals(file);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares.
        return file.hashCode() * 31 + type;
    }

    @Override
    public String toString() {
        return "FileIconSource(file=" + file + ", type=" + type + ")";
    }
}
