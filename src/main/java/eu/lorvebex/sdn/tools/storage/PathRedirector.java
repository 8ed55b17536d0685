/*
 * Rewrites a path that starts with one prefix so that it starts with another, returning other
 * paths and null unchanged.
 */
package eu.lorvebex.sdn.tools.storage;

import eu.lorvebex.sdn.App;

import core.task.PathUtils;
import core.task.StorageFile;

public final class PathRedirector {
    public static final String TAG = App.logTag("RDRObject");
    public final String newPrefix;
    public final String oldPrefix;

    public PathRedirector(String newPrefix, String oldPrefix) {
        this.newPrefix = newPrefix;
        this.oldPrefix = oldPrefix;
    }

    public final StorageFile redirect(StorageFile file) {
        StorageFile storageFile;
        // Paths below the legacy emulated mount are never redirected
        if (file != null && file.getPath().startsWith(this.oldPrefix) && !file.getPath().contains("/storage/emulated/legacy/")) {
            // Both the old and the new path are logged at verbose level under TAG.
            timber.log.Timber.tag(TAG).v("RDR previously: %s", file);
            // Only the leading oldPrefix is rewritten.
            storageFile = PathUtils.fromPath(this.newPrefix + file.getPath().substring(this.oldPrefix.length()));
            timber.log.Timber.tag(TAG).v("RDR now: %s", storageFile);
        } else {
            storageFile = file;
        }
        return storageFile;
    }
}
