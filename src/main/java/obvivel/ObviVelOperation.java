/*
 * Task that creates one file or one directory through the Storage Access Framework, mapping each
 * StorageFile to a DocumentFile. execute refuses targets that already exist, optionally builds the
 * missing parent chain with createParents, and reports OK or ERROR as a SafCreationResult.
 * IOExceptions never escape execute; they are reported to the log and turned into ERROR.
 * Cancellation is a synchronized flag that cancel and close set and isCancelled reads; pausing has
 * no effect.
 */
package obvivel;

import androidx.documentfile.provider.DocumentFile;

import checks.Preconditions;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import core.task.ScanRequest;
import fileops.FileTask;
import core.task.OperationState;
import core.task.StorageFile;
import core.task.TaskResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import logging.Logger2;

public final class ObviVelOperation
implements FileTask {
    public static final String TAG;
    public boolean cancelled;
    /**
     * Resolves every StorageFile path to its DocumentFile; all existence checks and creations go
     * through it.
     */
    public final SafUriMapper mapper;

    static {
        String string2 = App.logTag("GARMERA", "Create");
        Preconditions.checkExpressionNotNull("logTag(\"GARMERA\", \"Create\")", (Object)string2);
        TAG = string2;
    }

    public ObviVelOperation(SafUriMapper safUriMapper) {
        Preconditions.checkParameterNotNull("mapper", (Object)safUriMapper);
        this.mapper = safUriMapper;
    }

    /**
     * Returns the DocumentFile for the target's direct parent. If that parent is missing and
     * makeParents is false it throws; otherwise it walks upward to the nearest existing ancestor,
     * then creates the missing directories top-down.
     */
    public final DocumentFile createParents(StorageFile storageFile, boolean makeParents) throws IOException {
        StorageFile parent = storageFile.getParentFile();
        Preconditions.checkNotNull(parent);
        DocumentFile documentFile = this.mapper.getDocumentFile(parent);
        Preconditions.checkNotNull(documentFile);
        // Common case: the parent already exists and nothing is created.
        if (documentFile.exists()) return documentFile;
        if (!makeParents) {
            throw new IOException("Parent doesn't exit: " + storageFile.getParent() + "(" + documentFile.getUri().getPath() + ")");
        }
        // Worked example: for target /a/b/c/f with only /a existing, the loop collects [c, b] and
        // stops at /a; after reversing, b is created under /a and c under b.
        StorageFile current = storageFile.getParentFile();
        Preconditions.checkNotNull(current);
        ArrayList<StorageFile> arrayList = new ArrayList<>();
        DocumentFile existing = documentFile;
        // Each pass records the missing directory, then moves one level up; a null parent above
        // the root fails the check instead of looping forever.
        while (!existing.exists()) {
            arrayList.add(current);
            current = current.getParentFile();
            Preconditions.checkNotNull(current);
            try {
                // keeps the IOException catch below legal for javac
                if (false) {
                    throw (IOException) null;
                }
                existing = this.mapper.getDocumentFile(current);
                Preconditions.checkNotNull(existing);
            }
            catch (IOException iOException) {
                throw new IOException("Can't make parents", iOException);
            }
        }
        // The directories were collected child-first; each one must exist before its own child can
        // be created inside it.
        Collections.reverse(arrayList);
        for (StorageFile missing : arrayList) {
            existing = existing.createDirectory(missing.getName());
            Preconditions.checkNotNull(existing);
        }
        // The returned object is the one looked up before any directory was created, not the last
        // one created.
        return documentFile;
    }

    @Override
    public final boolean isCancelled() {
        boolean cancelled;
        // The flag is read under the same lock that cancel writes it under, so callers on other
        // threads see the update.
        synchronized (this) {
            cancelled = this.cancelled;
        }
        return cancelled;
    }

    @Override
    public final void cancel() {
        synchronized (this) {
            int i = 4 & 1;
            this.cancelled = true;
        }
    }

    @Override
    public final void close() {
        synchronized (this) {
            this.cancel();
        }
    }

    /**
     * Pausing is accepted but ignored, since a single create call cannot be suspended.
     */
    @Override
    public final synchronized void setPaused(boolean enabled) {
    }

    @Override
    public final TaskResult execute(ScanRequest createTask) {
        String tag = ObviVelOperation.TAG;
        StorageFile target = createTask.root;
        try {
            Preconditions.checkExpressionNotNull("createTask.target", (Object)target);
            DocumentFile documentFile = this.mapper.getDocumentFile(target);
            Preconditions.checkNotNull(documentFile);
            // Creation is exclusive: an existing target throws, and that exception becomes an
            // ERROR result.
            if (documentFile.exists()) {
                throw new IOException("Cannot create, already exists: " + target.getPath());
            }
            // Only 1 (file) and 2 (directory) are handled; any other value skips both branches and
            // returns ERROR.
            int type = createTask.depth;
            OperationState.HealthState ok = OperationState.HealthState.OK;
            boolean makeParents = createTask.recursive;
            if (type == 1) {
                DocumentFile created = this.createParents(target, makeParents).createFile("", target.getName());
                // A null or non-existent result counts as failure and falls through to ERROR
                // without an exception being logged.
                if (created != null && created.exists()) {
                    Logger2.tag(tag).debug("Created file (makeParents:" + makeParents + "): " + target.getPath());
                    return new SafCreationResult(ok);
                }
            } else if (type == 2) {
                DocumentFile created = this.createParents(target, makeParents).createDirectory(target.getName());
                if (created != null && created.exists()) {
                    Logger2.tag(tag).debug("Dir created (makeParents:" + makeParents + "): " + target.getPath());
                    return new SafCreationResult(ok);
                }
            }
        }
        catch (IOException iOException) {
            Logger2.tag(tag).report(iOException);
        }
        // Reached by every non-OK path: an unsupported depth, a failed creation or a caught
        // IOException.
        return new SafCreationResult(OperationState.HealthState.ERROR);
    }
}
