/*
 * Deletes a set of storage files through the storage access framework. Each path is mapped to a
 * DocumentFile, its size is measured by walking its tree, and it is then deleted and placed in
 * either the deleted list or the failed list of a SafDeleteResult. The cancelled and deleteEnabled
 * flags are shared with other threads: cancel, close and setDeleteEnabled hold this object's lock,
 * and delete reads both flags between items. Each delete call clears cancelled at the start, so a
 * cancel issued before the call has no effect on it.
 */
package saf.delete;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import eu.lorvebex.sdn.App;
import app.saf.SafFile;
import app.saf.SafUriResolver;
import eu.lorvebex.sdn.core.task.Deleter;
import core.task.FileSetTask;
import core.task.SmartDeleteTask;
import core.task.StorageFile;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import saf.SafEntry;
import util.LocaleUtils;

public final class SafDeleter implements Deleter {
    public static final String LOG_TAG = App.logTag("GARMERA", "Delete");
    public final Context context;
    /**
     * Set by cancel and cleared at the start of each delete. crawlSize reads it to stop walking,
     * and delete reads it after each item to leave the loop.
     */
    public boolean cancelled;
    /**
     * True after construction. While it is false, delete reports every resolved item as deleted
     * without removing it.
     */
    public boolean deleteEnabled;
    public final SafUriMapper safUriMapper;

    /**
     * Returns the length of a file directly. For a directory it sums the lengths of every
     * descendant reached before a cancel, so a cancelled walk gives a partial total. Any failure
     * during the walk is rethrown as an undeclared IOException.
     */
    public long crawlSize(StorageFile storageFile, DocumentFile documentFile) {
        try {
            if (documentFile.isFile()) {
                return documentFile.length();
            }
            // The walk starts at the directory itself. Its own length is never added, only the
            // lengths of its children.
            LinkedList linkedList = new LinkedList();
            linkedList.add(new SafEntry(documentFile.getUri(), storageFile.getJavaFile(), null));
            try {
                long j = 0;
                // Depth-first walk over the tree, stops early when cancelled
                while (!linkedList.isEmpty() && !this.cancelled) {
                    SafEntry safEntry = (SafEntry) linkedList.removeFirst();
                    timber.log.Timber.v("SAF reading : %s", new Object[]{safEntry});
                    for (SafEntry child : (List<SafEntry>) LocaleUtils.listChildren(safEntry.uri, this.context, safEntry.file, false)) {
                        SafFile safFile = new SafFile(child.uri, child.file, null);
                        if (safFile.isDirectory()) {
                            // Directories are pushed to the front, so the most recently found one
                            // is listed next, which gives depth-first order. Example: if the root
                            // lists directory A and then B, B is walked before A. Each directory's
                            // own length is still added to the total.
                            linkedList.addFirst(child);
                        }
                        j += safFile.length();
                    }
                }
                return j;
            } catch (Exception exception) {
                // The original exception is not attached as the cause. Only the start file and
                // document appear in the message.
                throw new IOException("crawlSize(startFile=" + storageFile + ", startDoc=" + documentFile + ") failed.");
            }
        } catch (Throwable throwable) {
            // sneakyThrow lets the checked IOException escape a method that has no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    public SafDeleter(Context context, SafUriMapper safUriMapper, SafUriResolver safUriResolver) {
        checks.Preconditions.checkNotNullParameter("context", context);
        checks.Preconditions.checkNotNullParameter("mapper", safUriMapper);
        checks.Preconditions.checkNotNullParameter("readTool", safUriResolver);
        this.context = context;
        this.safUriMapper = safUriMapper;
        this.deleteEnabled = true;
    }

    @Override
    public final FileSetTask delete(SmartDeleteTask smartDeleteTask) {
        ArrayList<StorageFile> arrayList = new ArrayList<>();
        ArrayList<StorageFile> arrayList2 = new ArrayList<>();
        // Cleared so that a cancel left over from an earlier run does not stop this one.
        this.cancelled = false;
        Iterator<StorageFile> iterator = smartDeleteTask.paths.iterator();
        long j = 0;
        while (iterator.hasNext()) {
            StorageFile storageFile = iterator.next();
            DocumentFile documentFile;
            try {
                // getDocumentFile may throw IOException without declaring it
                if (false) {
                    throw (IOException) null;
                }
                documentFile = this.safUriMapper.getDocumentFile(storageFile);
            } catch (IOException e) {
                timber.log.Timber.tag(LOG_TAG).w("getDocumentFile(%s) failed", storageFile);
                continue;
            }
            if (documentFile == null) {
                timber.log.Timber.tag(LOG_TAG).w("Couldn't determine DocumentFile for %s", storageFile);
                continue;
            }
            // Without secure, a non-empty directory is skipped and lands in neither list. An empty
            // directory, or any directory in secure mode, goes on to deletion.
            if (documentFile.isDirectory() && !smartDeleteTask.secure) {
                DocumentFile[] files = documentFile.listFiles();
                if (files.length != 0) {
                    continue;
                }
            }
            // The size is measured before deleting, because the tree is gone afterwards. It is
            // added to the total only when the item counts as deleted.
            long size = crawlSize(storageFile, documentFile);
            boolean deleteEnabled;
            // Read under the lock, so a setDeleteEnabled call from another thread takes effect
            // from the next item onward.
            synchronized (this) {
                deleteEnabled = this.deleteEnabled;
            }
            // With deletion disabled or a dry run, items are reported as deleted without touching them
            if (!deleteEnabled || smartDeleteTask.dryRun || documentFile.delete() || !documentFile.exists()) {
                // A delete that returns false still counts as a success if the document no longer
                // exists afterwards.
                timber.log.Timber.tag(LOG_TAG).v("Deletion successful: [%s] AKA [%s]", storageFile.getPath(), documentFile.getUri().getPath());
                arrayList.add(storageFile);
                j += size;
            } else {
                timber.log.Timber.tag(LOG_TAG).w("Deletion FAILED: [%s] AKA [%s]", storageFile.getPath(), documentFile.getUri().getPath());
                arrayList2.add(storageFile);
            }
            // Checked only after an item lands in a list; items that are skipped do not check it.
            // crawlSize, however, also stops walking once the flag is set.
            if (isCancelled()) {
                break;
            }
        }
        return new SafDeleteResult(arrayList, j, arrayList2);
    }

    @Override
    public final void close() {
        synchronized (this) {
            // cancel is itself synchronized, so this thread takes the same lock twice; Java
            // monitors are reentrant, so this does not block.
            cancel();
        }
    }

    @Override
    public final void setDeleteEnabled(boolean z) {
        synchronized (this) {
            this.deleteEnabled = z;
        }
    }

    @Override
    public final synchronized void cancel() {
        this.cancelled = true;
    }

    /**
     * Deleting can't be paused; it is cancelled instead.
     */
    @Override
    public final void setPaused(boolean paused) {
    }

    @Override
    public final synchronized boolean isCancelled() {
        return this.cancelled;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable passes through unchanged. The
        // RuntimeException return type is never produced; it only lets callers write throw in
        // front of the call.
        throw (T) thrown;
    }
}
