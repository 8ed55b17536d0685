/*
 * Deletes the paths of a SmartDeleteTask one at a time and sums the results into a single
 * DeleteResult. A directory is walked first, and its contents are deleted deepest-first using
 * DEPTH_ORDER. Each single file goes through deleteFile. That method either calls File.delete or
 * asks the MediaStore to delete the row whose data column equals the absolute path. If the file is
 * still there afterwards, it inserts an images row for the path and deletes again. The cancelled
 * flag is shared: cancel and close set it, and deleteFiles clears it at the start and checks it
 * between paths and between directory entries.
 */
package app.deletion;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import eu.lorvebex.sdn.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import core.DirectoryWalker;
import task.CorpseFinderDeleteRunner;
import core.task.FileSetTask;
import core.task.OperationState;
import core.task.PathUtils;
import core.task.SmartDeleteTask;
import core.task.StorageFile;

@SuppressLint("InlinedApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class KitKatFileDeleter implements CorpseFinderDeleteRunner {
    public static final String TAG = App.logTag("KitKatHackyFileDeleter");

    public final ContentResolver contentResolver;
    public final Uri filesUri;
    public final Uri imagesUri;

    /**
     * Read by the loops in deleteFiles; once set, the run stops after the current entry.
     */
    public boolean cancelled = false;
    /**
     * Chooses how deleteFile removes a file: true goes through the content resolver, false uses a
     * plain File.delete.
     */
    public boolean useMediaStore = true;

    public KitKatFileDeleter(Context context) {
        this.contentResolver = context.getContentResolver();
        this.filesUri = MediaStore.Files.getContentUri("external");
        this.imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override public boolean isCancelled() {
        return cancelled;
    }

    @Override public void cancel() {
        this.cancelled = true;
    }

    @Override public void close() {
        this.cancelled = true;
    }

    @Override public void setUseMediaStore(boolean useMediaStore) {
        this.useMediaStore = useMediaStore;
    }

    /**
     * A task path counts as deleted only when the path itself is gone; failures inside a directory
     * are collected in the per-path result but do not move the path into errorFiles.
     */
    @Override public FileSetTask deleteFiles(SmartDeleteTask task) {
        ArrayList<StorageFile> deletedFiles = new ArrayList<>();
        ArrayList<StorageFile> errorFiles = new ArrayList<>();
        long affectedSize = 0L;
        // Cancellation is reset once per task, so cancel() stops the remaining contents and paths.
        cancelled = false;

        for (StorageFile file : task.paths) {
            if (cancelled) break;
            File f = file.asFile();
            DeleteResult result;

            timber.log.Timber.tag(TAG).d("Processing %s", f.getPath());

            // The label lets the non-empty-directory case jump straight to the bookkeeping below
            // with an ERROR result.
            process:
            if (!f.exists()) {
                // A path that no longer exists is reported as an error, not as deleted.
                result = new DeleteResult();
            } else {
                ArrayList<PathUtils> deleteList = new ArrayList<>();
                ArrayList<PathUtils> errorList = new ArrayList<>();
                long size = 0L;

                if (f.isDirectory()) {
                    timber.log.Timber.tag(TAG).v("It's a directory, traversing...");
                    ArrayList<File> contents = new DirectoryWalker(0).walk(f);
                    if (!contents.isEmpty() && !task.secure) {
                        // A non-empty directory is left alone unless the task allows deleting its contents.
                        result = new DeleteResult();
                        break process;
                    } else {
                        // The sort puts every file before every directory, and deeper entries
                        // before shallower ones. For example, /x/sub/b.txt (3 slashes) comes
                        // before /x/a.txt (2), and the directory /x/sub comes last, so it has
                        // already been emptied when its turn comes.
                        Collections.sort(contents, DEPTH_ORDER);
                        for (Iterator<File> iterator = contents.iterator(); iterator.hasNext() && !cancelled; ) {
                            File content = iterator.next();
                            // A return of -1 means the entry still exists or could not be removed;
                            // any other value is its size before deletion.
                            long deletedSize = deleteFile(content);
                            PathUtils cStorageFile = PathUtils.fromFile(content);
                            if (deletedSize != -1) {
                                deleteList.add(cStorageFile);
                                size += deletedSize;
                                iterator.remove();
                            } else {
                                errorList.add(cStorageFile);
                            }
                        }
                    }
                }

                // The path itself is deleted last. Only this result decides OK or ERROR for the
                // path, so a directory with undeletable contents fails here when it is still
                // present.
                long deletedSize = deleteFile(f);
                if (deletedSize != -1) {
                    deleteList.add(PathUtils.fromFile(f));
                    size += deletedSize;
                }

                result = new DeleteResult(deletedSize != -1
                        ? OperationState.HealthState.OK
                        : OperationState.HealthState.ERROR,
                        deleteList, size, errorList);
            }

            // Only the task path is added to deletedFiles, but affectedSize also includes the
            // sizes of the contents deleted under it.
            if (result.state == OperationState.HealthState.OK) {
                deletedFiles.add(file);
                affectedSize += result.affectedSize;
            } else {
                errorFiles.add(file);
            }
        }
        // The overall state is OK when at least one path was deleted, even if others failed. An
        // empty task.paths gives ERROR.
        return new DeleteResult(deletedFiles.isEmpty()
                ? OperationState.HealthState.ERROR
                : OperationState.HealthState.OK, deletedFiles, affectedSize, errorFiles);
    }

    /**
     * Returns the length taken before deletion, or -1 when the file was missing at the start or
     * still exists at the end; any exception this method catches also gives -1.
     */
    public final long deleteFile(File affectedPath) {
        final String path = affectedPath.getAbsolutePath();
        timber.log.Timber.tag(TAG).v("Deleting %s", path);
        long deletedSize;

        if (!affectedPath.exists()) {
            return -1;
        }
        // The length is read before deleting, because a file that is gone reports a length of 0.
        long affectedSize = affectedPath.length();

        // Without the MediaStore a plain delete is attempted, and the size is reported only if it succeeded.
        if (!useMediaStore) {
            affectedPath.delete();
            return !affectedPath.exists() ? affectedSize : -1L;
        }

        try {
            // No delete count is checked here. Success is judged afterwards only by whether the
            // path still exists on disk.
            this.contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
        } catch (IllegalArgumentException e) {
            timber.log.Timber.tag(TAG).e(e, "Unknown Uri: %s", filesUri.getPath());
            return -1;
        } catch (SecurityException e) {
            timber.log.Timber.tag(TAG).e(e);
            return -1;
        } catch (UnsupportedOperationException e) {
            timber.log.Timber.tag(TAG).e(e, "UnsupportedOperation: %s", filesUri.getPath());
            return -1;
        } catch (IllegalStateException e) {
            timber.log.Timber.tag(TAG).e(e, "IllegalStateException: %s", filesUri.getPath());
            return -1;
        } catch (SQLiteException e) {
            timber.log.Timber.tag(TAG).e(e);
            return -1;
        }
        // A file with no MediaStore row is inserted into the images table so that the second
        // delete has a row to act on. An argument or security error from the insert or the retry
        // is logged and the file counts as not deleted.
        if (affectedPath.exists()) {
            timber.log.Timber.tag(TAG).v("File still exists, maybe wasn't part of MediaStore? Adding and retrying...");
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            try {
                contentResolver.insert(imagesUri, values);
                contentResolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
            } catch (NullPointerException | IllegalArgumentException | SecurityException e) {
                timber.log.Timber.tag(TAG).e(e);
            }
        }
        if (!affectedPath.exists()) {
            timber.log.Timber.tag(TAG).v("Sucess, deleted: %s", path);
        }

        // The same existence check decides the result on both MediaStore paths, whether or not the
        // retry ran.
        deletedSize = !affectedPath.exists() ? affectedSize : -1L;
        return deletedSize;
    }

    /**
     * Unchecked comparator over File objects. A directory sorts after a non-directory. Within the
     * same kind, the path with more '/' characters sorts first, and equal depth gives 0. Because
     * Collections.sort is stable, paths of equal depth keep the order the walk produced.
     */
    public static final Comparator DEPTH_ORDER = (object1, object2) -> {
        File file1 = (File) object1;
        File file2 = (File) object2;
        if (file1.isDirectory() && !file2.isDirectory()) {
            // Files are always deleted before their containing directory.
            return 1;
        } else if (!file1.isDirectory() && file2.isDirectory()) {
            return -1;
        }
        // Depth is the count of '/' in the path string, so /a/b/c (3) sorts before /a/b (2).
        char[] ca1 = file1.getPath().toCharArray();
        int depth1 = 0;
        for (char c1 : ca1) {
            if (c1 == '/') {
                depth1++;
            }
        }
        char[] ca2 = file2.getPath().toCharArray();
        int depth2 = 0;
        for (char c2 : ca2) {
            if (c2 == '/') {
                depth2++;
            }
        }
        // Deleting the deepest first
        return (depth1 < depth2) ? 1 : ((depth1 == depth2) ? 0 : -1);
    };
}
