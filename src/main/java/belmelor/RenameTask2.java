/*
 * Renames one file through the Storage Access Framework. The target StorageFile is mapped to a
 * DocumentFile and renamed in place, and the new URI is mapped back so the result names the
 * renamed file. Failures are logged and returned as an ERROR FileResult rather than thrown. The
 * cancelled flag is shared by cancel, close and isCancelled under the instance lock.
 */
package belmelor;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import checks.Preconditions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import java.io.IOException;

import logging.Logger;

import core.task.CancellableTask;
import core.task.FileTaskResult;
import core.task.OperationState;
import core.task.RenameRequest;
import core.task.StorageFile;

public final class RenameTask2 implements CancellableTask {
    public static final String TAG;
    public boolean cancelled;
    public final SafUriMapper mapper;

    @Override
    public final void close() {
        synchronized (this) {
            cancel();
        }
    }

    @Override
    public final synchronized void setPaused(boolean isPaused) {
    }

    static {
        String str = App.logTag("GARMERA", "Rename");
        Preconditions.checkExpression("logTag(\"GARMERA\", \"Rename\")", str);
        TAG = str;
    }

    public RenameTask2(SafUriMapper safUriMapper) {
        Preconditions.checkParameter("mapper", safUriMapper);
        this.mapper = safUriMapper;
    }

    @Override
    public final FileTaskResult rename(RenameRequest taskRequest) {
        SafUriMapper safUriMapper = this.mapper;
        String str = TAG;
        String str2 = taskRequest.name;
        StorageFile storageFile = taskRequest.target;
        // Each rename starts uncancelled, clearing any earlier cancel on a reused task.
        this.cancelled = false;
        try {
            Preconditions.checkExpression("renameTask.target", storageFile);
            DocumentFile document = safUriMapper.getDocumentFile(storageFile);
            Preconditions.checkNotNull(document);
            // A false return skips to the warning below and ends in the ERROR result.
            if (document.renameTo(str2)) {
                Uri uri = document.getUri();
                Preconditions.checkExpression("documentFile.uri", uri);
                StorageFile file = safUriMapper.getFile(uri);
                // The rename has already taken effect here, so a new URI that can't be mapped
                // still yields ERROR even though the document carries the new name.
                if (file == null) {
                    throw new IOException("Failed to get SAFFile.");
                }
                Logger.tag(str).debug("Renamed " + storageFile.getPath() + " -> " + file.getPath());
                return new FileResult(OperationState.HealthState.OK, file);
            }
            Logger.tag(str).warn("Failed to rename " + storageFile.getPath() + " -> " + str2);
        } catch (IOException e) {
            // Only IOException is caught; other exceptions from the mapper or the checks leave the
            // method.
            Logger.tag(str).error(e);
        }
        return new FileResult(OperationState.HealthState.ERROR, null);
    }

    @Override
    public final boolean isCancelled() {
        boolean z;
        synchronized (this) {
            z = this.cancelled;
        }
        return z;
    }

    @Override
    public final void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }
}
