/*
 * Extracts each zip archive named in an explorer task into a new directory beside it, then
 * refreshes the directory listing the worker last showed. execute first checks each item's storage
 * access and, for each item that passes, calls extractEntry and records a success or failure pair.
 * extractEntry picks a free directory name with uniqueFile and creates directories through
 * ensureDirectory. It writes each file entry through openOutput, which returns either a SAF
 * descriptor-backed stream or a plain file stream. The zipFile and descriptor fields pass state
 * between extractEntry and openOutput, so extraction is synchronized on the instance.
 */
package extract;

import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.extract.ExtractTask;
import eu.lorvebex.sdn.tools.exceptions.SetupRequiredException;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import app.core.SdkVersions;
import app.forensics.LocationInfo;
import app.worker.TaskResult;
import app.worker.WorkerTask;

import core.task.AccessType;
import core.task.PathUtils;
import core.task.ScanRequest;
import core.task.StorageFile;

import explorer.DirObject;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;

import kotlin.Pair;

import logging.Logger2;

import util.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ExtractModule extends ExplorerTool {
    public static final String logTag = App.logTag("Explorer", "Module", "Extract");

    /**
     * Archive being extracted; extractEntry sets it and closes it in its finally block.
     */
    public ZipFile zipFile;
    /**
     * SAF descriptor opened by openOutput for the current entry; extractEntry closes it with the
     * entry's streams after copying.
     */
    public ParcelFileDescriptor descriptor;

    public ExtractModule(ExplorerWorker worker) {
        super(worker);
    }

    @Override
    public boolean canRun(ExplorerTask task) {
        return task instanceof ExtractTask;
    }

    @Override
    public ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask workerTask) {
        // Relies on canRun having accepted the task; any other task type fails this cast with a
        // ClassCastException.
        final ExtractTask task = ((ExtractTask) workerTask);

        final ExtractTask.Result result = new ExtractTask.Result(task);
        for (final StorageFile itemToExtract : task.items) {
            final LocationInfo locationInfo = getFileForensics().identifyLocation(itemToExtract);
            final AccessType itemToExtractAccess = getFileForensics().getAccessType(locationInfo);
            // Only non-normal locations are checked. On API 21+, a location on a known storage
            // without a SAF tree URI stops the whole task with a fresh result, so items extracted
            // in earlier iterations are not reported in it.
            if (itemToExtractAccess != AccessType.NORMAL) {
                if (SdkVersions.isAtLeastApi21()) {
                    if (locationInfo.storage != null && locationInfo.storage.safTreeUri == null) {
                        Logger2.tag(logTag).warn("Need SAF access to extract here (%s) aborting and asking for setup.", itemToExtract);
                        ExtractTask.Result earlyResult = new ExtractTask.Result(task);
                        earlyResult.complete = true;
                        earlyResult.setError(new SetupRequiredException(getContext()));
                        return earlyResult;
                    }
                }
            }

            // Failures are caught per item, so one bad archive does not stop the rest; the failed
            // pair has null as its extracted location, and setError is called with each failure.
            try {
                PathUtils extracted = extractEntry(itemToExtract);

                result.successfulItems.add(new Pair<StorageFile, StorageFile>(itemToExtract, extracted));
            } catch (Exception e) {
                Logger2.tag(logTag).error(e, "Failure to extract zip: %s", itemToExtract);
                result.failedItems.add(new Pair<StorageFile, StorageFile>(itemToExtract, null));
                result.setError(e);
            }
        }

        // The listing is refreshed only if at least one item was extracted; a refresh failure is
        // set as the error but leaves the success pairs in place.
        if (result.successfulItems.size() > 0) {
            try {
                ExplorerWorker worker = this.worker;
                DirObject dirObject = worker.lastListing;
                worker.refreshDirectory(dirObject.dir);
            } catch (IOException e) {
                result.setError(e);
            }
        }

        return result;
    }

    /**
     * Returns the new extraction directory; any failure is thrown instead. If the task is
     * canceled, the loop stops early and the partly filled directory is still returned.
     */
    public final PathUtils extractEntry(StorageFile zipFileEntry) throws IOException {
        PathUtils oZipFile = null;

        // The zipFile and descriptor fields are shared with openOutput, so concurrent calls on one
        // instance must not interleave.
        synchronized (this) {
            try {
                zipFileEntry.lookUp();

                this.zipFile = new ZipFile(zipFileEntry.getPath());

                // The target directory is chosen and created before any entry is read.
                PathUtils extractDir = uniqueFile(zipFileEntry);
                ensureDirectory(extractDir);

                oZipFile = extractDir;

                LocationInfo locationInfo = getFileForensics().identifyLocation(extractDir);
                // The access type of the target directory decides the output path in openOutput
                // for every entry of this archive.
                AccessType access = getFileForensics().getAccessType(locationInfo);

                // One 8 KB buffer is reused for all entries.
                byte[] buffer = new byte[8192];

                int size;

                Enumeration<? extends ZipEntry> entries = this.zipFile.entries();

                // The maximum counts every entry, directories included, but only file entries call
                // incrementProgress below.
                setProgress(0, this.zipFile.size());

                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();

                    String name = zipEntry.getName();
                    if (locationInfo.storage != null && locationInfo.storage.restrictedChatset) {
                        // Replace characters the target storage can't hold
                        Pattern pattern = Pattern.compile("[?<>:*|\"]");
                        // For example, "a:b?.txt" becomes "a_b_.txt".
                        name = pattern.matcher(name).replaceAll("_");
                    }
                    // Entry names can contain path separators, so the target may lie several
                    // levels below extractDir.
                    PathUtils targetFile = PathUtils.of(extractDir.file, name);

                    // Reject entries that would land outside the extraction directory
                    String basePath = extractDir.file.getCanonicalPath();
                    // Canonical paths resolve "..": with base /x/out, the entry "../y" resolves to
                    // /x/y and is rejected. The separator suffix in the check stops /x/out2 from
                    // passing as a child of /x/out.
                    String targetPath = targetFile.file.getCanonicalPath();
                    if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                        // Throwing aborts the rest of the archive; files already written stay in
                        // the directory, and the finally block still closes the zip.
                        throw new IOException("Zip entry outside of target directory: " + name);
                    }

                    setProgressMessage(targetFile.getPath());

                    Logger2.tag(logTag).verbose("Extracting: %s", targetFile);

                    // Archives can list files without their directory entries, so the parent
                    // directory is ensured before each file is written.
                    if (!zipEntry.isDirectory()) {
                        StorageFile parentFile = targetFile.getParentFile();
                        ensureDirectory((PathUtils) parentFile);
                    } else {
                        ensureDirectory(targetFile);
                    }

                    if (!zipEntry.isDirectory()) {
                        FileOutputStream fileOutputStream = openOutput(access, targetFile);

                        InputStream is = this.zipFile.getInputStream(zipEntry);
                        try {
                            while ((size = is.read(buffer)) >= 0) {
                                fileOutputStream.write(buffer, 0, size);
                            }
                        } finally {
                            // Runs even if reading or writing fails, so each entry's streams and
                            // SAF descriptor are closed before the next entry opens new ones.
                            Closeable[] cl = new Closeable[]{fileOutputStream, is, this.descriptor};
                            for (Closeable c : cl) StringUtils.closeQuietly(c);
                        }

                        long lastModified = zipEntry.getTime();
                        // getTime returns -1 when the entry has no time, and the check skips that;
                        // the debug line is logged only if setLastModified reports success.
                        if (lastModified > 0 && targetFile.file.setLastModified(lastModified)) {
                            Logger2.tag(logTag).debug("Set lastModified time: %d", lastModified);
                        }

                        incrementProgress();
                        // Cancellation is checked after each file, so the current file is always
                        // completed before the loop stops.
                        if (isCanceled()) break;
                    }
                }
            } finally {
                try {
                    // Close errors are ignored so they cannot replace an exception thrown from the
                    // try block.
                    if (zipFile != null) zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return oZipFile;
    }

    /**
     * Builds a path in the archive's parent directory named after the archive. While that path
     * exists it appends "-(n)", counting from 1: with "data" and "data-(1)" present, the result is
     * "data-(2)". The path is not created here.
     */
    public static PathUtils uniqueFile(StorageFile zipFile) {
        final File parent = zipFile.asFile().getParentFile();
        final String childBase = zipFile.getName();
        PathUtils child = PathUtils.of(parent, childBase);

        int ssize = 1;
        while (child.file.exists()) {
            child = PathUtils.of(parent, childBase + "-(" + ssize++ + ")");
        }
        return child;
    }

    public final FileOutputStream openOutput(AccessType access, PathUtils target) throws IOException {
        // The SAF path is taken only on API 21+; other access types, and SAF on older APIs, write
        // directly to the file.
        if (access == AccessType.SAF && SdkVersions.isAtLeastApi21()) {

            SafUriMapper safUriMapper = (SafUriMapper) worker.sdmContext.getStorageManager().storageVolumeMapper.get();

            DocumentFile doc = safUriMapper.getDocumentFile(target);

            StorageFile parent = target.getParentFile();
            DocumentFile parentDoc;
            parentDoc = safUriMapper.getDocumentFile(parent);

            // The parent's DocumentFile creates the file with an empty MIME type. The target
            // DocumentFile was resolved before this call, and its URI is the one opened for
            // writing.
            parentDoc.createFile("", target.getName());
            try {
                // The descriptor goes into the field rather than a local so that extractEntry can
                // close it after the copy.
                descriptor = getContext().getContentResolver().openFileDescriptor(doc.getUri(), "w");
            } catch (IllegalArgumentException e) {
                Logger2.tag(logTag).warn(e);
                // The resolver's IllegalArgumentException is rethrown as FileNotFoundException
                // carrying the URI, so callers only need to handle IOException.
                throw new FileNotFoundException(doc.getUri().toString());
            }

            if (descriptor == null) {
                throw new IOException("Can't resolve: " + target.getPath());
            }

            FileDescriptor fd = descriptor.getFileDescriptor();
            return new FileOutputStream(fd);
        } else {
            File mOut = target.file;
            return new FileOutputStream(mOut);
        }
    }

    public final void ensureDirectory(PathUtils dir) {
        // Existing paths return at once; otherwise a recursive ScanRequest for dir is run through
        // getDatabase(), and dir is logged as created afterwards.
        if (dir.file.exists()) return;

        ScanRequest.Builder builder = new ScanRequest.Builder(2, dir);
        builder.recursive = true;
        getDatabase().run(new ScanRequest(builder)).getState();
        Logger2.tag(logTag).debug("Created: %s", dir);
    }
}
