/*
 * Moves or copies files onto storage reached through the Storage Access Framework. execute picks
 * move or copy from the request type, validates the target with checkSource, then hands each
 * source to transfer. transfer rebuilds directories recursively and streams file bytes into
 * DocumentFile URIs through the ContentResolver. For moves, deleteSource then removes each copied
 * file or finished directory, trying the SafDeleter first and a plain file delete second.
 * IOExceptions raised below execute reach its catch through sneakyThrow and become an ERROR
 * StatusResult.
 */
package belmelor;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import checks.Preconditions;

import saf.delete.SafDeleter;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

import logging.Logger;

import garmera.StateHolder;

import core.task.ExclusionFilter;
import core.task.OperationState;
import core.task.PathUtils;
import core.task.SmartDeleteTask;
import core.task.StorageFile;
import core.task.TaskResult;
import core.task.TransactionRequest;
import core.task.TransactionTask;

public final class SafTransaction implements TransactionTask {
    public static final String TAG;
    /**
     * Written by cancel and read by isCancelled, both under the instance lock.
     */
    public boolean cancelled;
    /**
     * Used only to get the ContentResolver that opens output streams on target URIs.
     */
    public final Context context;
    public final SafDeleter deleteTool;
    public final SafUriMapper mapper;

    @Override
    public final void close() {
        synchronized (this) {
            cancel();
        }
    }

    static {
        // Built once per class; the copy and move logs append :copy and :move to it.
        String str = App.logTag("GARMERA", "Transaction");
        Preconditions.checkExpression("logTag(\"GARMERA\", \"Transaction\")", str);
        TAG = str;
    }

    public SafTransaction(Context context, SafUriMapper safUriMapper, SafDeleter safDeleter) {
        String str = "context";
        Preconditions.checkParameter(str, context);
        String str2 = "mapper";
        Preconditions.checkParameter(str2, safUriMapper);
        String str3 = "deleteTool";
        Preconditions.checkParameter(str3, safDeleter);
        this.context = context;
        this.mapper = safUriMapper;
        this.deleteTool = safDeleter;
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

    @Override
    public final synchronized void setPaused(boolean z) {
    }

    // Copies source onto target (recursively for directories); with z set the source is deleted afterwards.
    public final void transfer(StorageFile storageFile, StorageFile storageFile2, boolean z) {
        transfer(storageFile, storageFile2, z, storageFile2);
    }

    /**
     * rootTarget stays the top-level target through every recursive call, so a child whose path
     * equals it is skipped instead of being copied into itself.
     */
    private void transfer(StorageFile storageFile, StorageFile storageFile2, boolean z, StorageFile rootTarget) {
        try {
            // Identical source and target fail before anything is created.
            if (Preconditions.areEqual(storageFile, storageFile2)) {
                throw new IOException("Source and target are the same: " + storageFile.getPath());
            }
            if (storageFile.isDirectory()) {
                StorageFile storageFile3;
                DocumentFile documentFile = this.mapper.getDocumentFile(storageFile2);
                Preconditions.checkNotNull(documentFile);
                // An existing target receives the directory under its own name, while a missing
                // target becomes the copy: copying /a/photos to an existing /b gives /b/photos,
                // and to a missing /b/new gives /b/new.
                if (documentFile.exists()) {
                    String[] strArr = new String[]{storageFile.getName()};
                    storageFile3 = PathUtils.childOf(storageFile2.toFile(), strArr);
                } else {
                    storageFile3 = storageFile2;
                }

                StorageFile parent = storageFile3.getParentFile();
                Preconditions.checkNotNull(parent);
                DocumentFile documentFile2 = this.mapper.getDocumentFile(parent);
                Preconditions.checkNotNull(documentFile2);

                // Creating before listing means that, when the target lies inside the source, it
                // already shows up in the listing and meets the rootTarget check.
                documentFile2.createDirectory(storageFile3.getName());
                // Source children are read through java.io.File; a null listing skips the loop.
                File[] files = storageFile.toFile().listFiles();
                if (files != null) {
                    for (File file : files) {
                        String[] strArr2 = new String[]{file.getName()};
                        StorageFile child = PathUtils.childOf(storageFile3.toFile(), strArr2);
                        if (Preconditions.areEqual(rootTarget.getPath(), file.getPath())) {
                            Logger.tag(TAG).warn("Skipping folder, can't copy/move onto itself: %s", storageFile3.getPath());
                        } else {
                            transfer(PathUtils.of(file), child, z, rootTarget);
                        }
                    }
                }
                // A directory source is deleted only when moving and when the source doesn't
                // contain the target, the same containment test execute uses to refuse such moves.
                if (!z || ExclusionFilter.containsPath(storageFile, storageFile2)) {
                    return;
                }
            } else {
                Logger.tag(TAG + ":copy").debug("Copying:" + storageFile.getPath() + " -> " + storageFile2.getPath());
                OutputStream openOutputStream = null;
                FileInputStream fileInputStream = null;
                try {
                    DocumentFile documentFile3 = this.mapper.getDocumentFile(storageFile2);
                    Preconditions.checkNotNull(documentFile3);
                    // There are three target cases: an existing directory gets a new file named
                    // after the source, a missing target is created in its parent under the
                    // target's name, and an existing file is reused and truncated by the "wt"
                    // mode.
                    if (documentFile3.exists() && documentFile3.isDirectory()) {
                        documentFile3 = documentFile3.createFile("", storageFile.getName());
                    } else if (!documentFile3.exists()) {
                        StorageFile parent2 = storageFile2.getParentFile();
                        Preconditions.checkNotNull(parent2);
                        DocumentFile documentFile4 = this.mapper.getDocumentFile(parent2);
                        Preconditions.checkNotNull(documentFile4);
                        documentFile3 = documentFile4.createFile("", storageFile2.getName());
                    }
                    if (documentFile3 == null) {
                        throw new IOException("Target file creation failed:" + storageFile2.getPath());
                    }
                    fileInputStream = new FileInputStream(storageFile.toFile());
                    openOutputStream = this.context.getContentResolver().openOutputStream(documentFile3.getUri(), "wt");
                    if (openOutputStream == null) {
                        throw new IOException("Failed to open outputstream:" + documentFile3.getUri());
                    }
                    // Copies in 4096-byte chunks until read returns -1; a 10,000-byte file takes
                    // reads of 4096, 4096 and 1808 bytes.
                    byte[] bArr = new byte[4096];
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        openOutputStream.write(bArr, 0, read);
                    }
                } catch (Throwable th) {
                    // On any failure both streams are closed quietly and the original throwable is
                    // rethrown, so close errors can't hide it.
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (openOutputStream != null) {
                        try {
                            openOutputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    throw th;
                }
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
                // Unlike the input stream, a failing close on the output is not swallowed, so an
                // error while finishing the written data propagates as an IOException.
                openOutputStream.close();
                if (!z) {
                    return;
                }
            }
            // Reached only for moves: files arrive after the copy, and directories after all their
            // children have been transferred.
            deleteSource(storageFile);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public final void deleteSource(StorageFile file) throws IOException {
        String str = TAG;
        Logger.tag(str + ":move").debug("File copied to target, deleting source.");
        SmartDeleteTask.Builder smartDeleteTaskBuilder = SmartDeleteTask.builderFor(file);
        // The SAF delete runs with secure set; the ExclusionFilter.deleteFile fallback is tried
        // only when its result isn't OK, and the IOException comes only when both fail.
        smartDeleteTaskBuilder.secure = true;
        SmartDeleteTask smartDeleteTask = new SmartDeleteTask(smartDeleteTaskBuilder);

        // The cast requires the SafDeleter result to be a StateHolder so that its state can be
        // read.
        StateHolder result = (StateHolder) deleteTool.delete(smartDeleteTask);
        OperationState.HealthState ok = OperationState.HealthState.OK;
        if (result.getState() != ok && !ExclusionFilter.deleteFile(file.toFile())) {
            Logger.tag(str + ":move").warn("Failed to delete source (normal)");
            throw new IOException("Failed to remove source after move:" + file.getPath());
        }
    }

    /**
     * Validates the target against the number of sources: a missing target needs an existing
     * parent and at most one source, an existing file accepts at most one source, and an existing
     * directory accepts any number.
     */
    public final void checkSource(StorageFile storageFile, Collection collection) {
        try {
            DocumentFile documentFile = this.mapper.getDocumentFile(storageFile);
            // A target without a SAF mapping fails the whole request before any source is touched.
            if (documentFile == null) {
                throw new IOException("No SAF mapping available for " + storageFile);
            }
            if (!documentFile.exists()) {
                StorageFile parent = storageFile.getParentFile();
                Preconditions.checkNotNull(parent);
                DocumentFile parentDocument = this.mapper.getDocumentFile(parent);
                Preconditions.checkNotNull(parentDocument);
                if (!parentDocument.exists()) {
                    throw new IOException("Parent directory doesn't exist");
                }
                if (collection.size() > 1) {
                    throw new IOException("Multiple sources but target directory doesn't exit: " + storageFile.getPath());
                }
            } else if (documentFile.exists() && !documentFile.isDirectory() && collection.size() > 1) {
                throw new IOException("Multiple sources but target is not a directory: " + storageFile.getPath());
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public final TaskResult execute(TransactionRequest taskRequest) {
        TaskResult statusResult;
        String str = TAG;
        // Type 0 maps to -1 and hits default; otherwise typeMapping[type - 1] picks the branch, so
        // type 3 maps to 0 and also reaches the UnsupportedOperationException, which the
        // IOException catch doesn't handle.
        int type = taskRequest.type;
        int obj;
        if (type == 0) {
            obj = -1;
        } else {
            obj = WhenMappings.typeMapping[type - 1];
        }
        OperationState.HealthState healthState = OperationState.HealthState.OK;
        Collection<StorageFile> collection = taskRequest.sources;
        StorageFile storageFile = taskRequest.target;
        try {
            switch (obj) {
                case 1:
                    Preconditions.checkExpression("transactionTask.sources", collection);
                    Preconditions.checkExpression("transactionTask.target", storageFile);
                    checkSource(storageFile, collection);
                    // Sources are moved one at a time, so when a later source fails the
                    // containment test or its transfer, earlier ones have already been moved and
                    // the result is ERROR.
                    for (StorageFile storageFile2 : collection) {
                        if (ExclusionFilter.containsPath(storageFile2, storageFile)) {
                            throw new IOException("cannot move " + storageFile2.getPath() + " to a subdirectory of itself, " + storageFile.getPath());
                        }
                        Logger.tag(str + ":move").debug("Moving:" + storageFile2.getPath() + " -> " + storageFile.getPath());
                        transfer(storageFile2, storageFile, true);
                    }
                    statusResult = new StatusResult(healthState);
                    break;
                case 2:
                    Preconditions.checkExpression("transactionTask.sources", collection);
                    Preconditions.checkExpression("transactionTask.target", storageFile);
                    checkSource(storageFile, collection);
                    // Copies skip the containment test; the rootTarget check in transfer keeps a
                    // copy into a subfolder of the source from recursing into itself.
                    for (StorageFile storageFile3 : collection) {
                        Preconditions.checkExpression("source", storageFile3);
                        transfer(storageFile3, storageFile, false);
                    }
                    statusResult = new StatusResult(healthState);
                    break;
                default:
                    throw new UnsupportedOperationException(("Type " + type).concat(" not supported by this module"));
            }
        } catch (IOException e) {
            Logger.tag(str).error(e);
            statusResult = new StatusResult(OperationState.HealthState.ERROR);
        }
        return statusResult;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the throwable unchanged and never returns; the RuntimeException
        // return type only lets callers write throw sneakyThrow(e), so the compiler treats that
        // branch as ended.
        throw (T) thrown;
    }

    // Maps request type ordinals to the branches of execute: 1 moves, 2 copies.
    public static final class WhenMappings {
        public static final int[] typeMapping;

        static {
            int[] is = new int[3];
            is[0] = 1;
            is[1] = 2;
            typeMapping = is;
        }
    }
}
