package saf;

import android.net.Uri;

import java.io.File;

/**
 * A document of a granted tree: its Uri, the path it stands for, and its mime type when known.
 */
public final class SafEntry {
    public final Uri uri;
    public final File file;
    public final String mimeType;

    public SafEntry(Uri uri, File file, String mimeType) {
        this.uri = uri;
        this.file = file;
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        // All three fields, for logging.
        return "SafEntry(uri=" + uri + ", file=" + file + ", mimeType=" + mimeType + ")";
    }
}
