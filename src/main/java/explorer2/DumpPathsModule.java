/*
 * Writes a text dump of the storage paths found under one or more explorer entries to a new file
 * in the Download folder of external storage. execute names the file and writes the device build
 * fingerprint as a header. For each entry it then reads that entry's paths through the SmartIO
 * database and appends every returned display path. Each entry lands in the result's successful or
 * failed set according to its read state, while file and I/O failures are stored as the result's
 * error rather than thrown.
 */
package explorer2;

import android.os.Build;
import android.os.Environment;

import app.worker.TaskResult;
import app.worker.WorkerTask;

import core.task.OperationState;
import core.task.PathUtils;
import core.task.ReadRequest;
import core.task.SmartIO;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.modules.dumbpaths.DumpPathsTask;

import explorer.ExplorerObject;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

import util.LocaleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import timber.log.Timber;

import checks.Preconditions;

import kotlin.text.StringsKt;

import util.StringUtils;

public final class DumpPathsModule extends ExplorerTool {
    public static final String TAG = App.logTag("Explorer", "Module", "PathDump");

    public DumpPathsModule(ExplorerWorker explorerWorker) {
        super(explorerWorker);
    }

    @Override // explorer.ExplorerTool
    public final boolean canRun(ExplorerTask workerTask) {
        // execute casts the task without checking, so it must only be given tasks for which this
        // returned true, that is, DumpPathsTask instances.
        if (workerTask instanceof DumpPathsTask) {
            return true;
        }
        return false;
    }

    @Override // explorer.ExplorerTool
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask workerTask) {
        String str;
        DumpPathsTask dumpPathsTask = (DumpPathsTask) workerTask;
        DumpPathsTask.Result result = new DumpPathsTask.Result(dumpPathsTask);
        worker.updateProgressPrimary(R.string.progress_working);
        List<ExplorerObject> list = dumpPathsTask.paths;
        setProgress(0, list.size());
        try {
            int size = dumpPathsTask.paths.size();
            // One entry: the name is built from its own path, with '/' turned into '_' and spaces
            // into '-'. For example, /sdcard/My Files gives
            // pathdump#_sdcard_My-Files#<millis>.txt. The timestamp keeps repeated dumps from
            // clashing with an existing file.
            if (size == 1) {
                StringBuilder sb = new StringBuilder("pathdump#");
                String path = CollectionsKt.first(dumpPathsTask.paths).getPath();
                Preconditions.checkNotNullExpressionValue("task.targets.first().path", path);
                sb.append(StringsKt.replace(StringsKt.replace(path, "/", "_", false), ' ', '-', false));
                sb.append("#");
                sb.append(System.currentTimeMillis());
                sb.append(".txt");
                str = sb.toString();
            } else {
                // Two or more entries: the name uses the first entry's parent, or (root) when it
                // has none, plus the plural item count. An empty list also ends up here, where
                // first() throws NoSuchElementException, which is not an IOException and so
                // escapes execute.
                StringBuilder sb2 = new StringBuilder("pathdump#");
                String parent = CollectionsKt.first(dumpPathsTask.paths).getParent();
                sb2.append(StringsKt.replace(StringsKt.replace(parent == null ? "(root)" : parent, "/", "_", false), ' ', '-', false));
                sb2.append("#");
                sb2.append(getContext().getResources().getQuantityString(R.plurals.result_x_items, size, Integer.valueOf(size)));
                sb2.append("#");
                sb2.append(System.currentTimeMillis());
                sb2.append(".txt");
                str = sb2.toString();
            }
            File file = new File(new File(Environment.getExternalStorageDirectory(), "Download"), str);
            // The result points at the file before the file exists, so it still names the target
            // when creation or writing fails.
            result.file = PathUtils.fromFile(file);
            FileOutputStream fileOutputStream = null;
            try {
                // createNewFile returns false when the name is already taken. That becomes an
                // IOException, which the catch below stores as the result's error.
                if (!file.createNewFile()) {
                    throw new IOException("Failed to create: " + file.getPath());
                }
                fileOutputStream = new FileOutputStream(file);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                // The build fingerprint and a blank line head the dump, before any entry's output.
                outputStreamWriter.write(Build.FINGERPRINT + "\n\n");
                for (ExplorerObject explorerObject : dumpPathsTask.paths) {
                    setMessage(explorerObject.getPath());
                    Collection pathsFor = LocaleUtils.getPathsFor(explorerObject);
                    // An entry with no paths to read throws. The catch below then ends the whole
                    // loop and records that exception as the error, so later entries are not
                    // processed.
                    if (!pathsFor.isEmpty()) {
                        // Each path is read with all below it; the second copy below switches a
                        // boolean flag on top of that base request.
                        ReadRequest baseRequest = ReadRequest.copyWithDefaults(new ReadRequest(pathsFor, CollectionsKt.emptyList(), 6, false, null, null, false, false), null, 6, false, null, null, false, false, 251);
                        ReadRequest readRequest = ReadRequest.copyWithDefaults(baseRequest, null, 0, true, null, null, false, false, 247);
                        SmartIO database = getDatabase();
                        Preconditions.checkNotNullExpressionValue("smartIO", database);
                        ReadRequest.Result read = database.read(readRequest);
                        Set set;
                        // Only an OK read writes output: each item's display path on its own line,
                        // then two newlines to separate entries. Any other state writes nothing
                        // for the entry and files it as failed.
                        if (read.getState() == OperationState.HealthState.OK) {
                            Iterator it = read.getItems().iterator();
                            while (it.hasNext()) {
                                outputStreamWriter.write(((StorageFile) it.next()).getDisplayPath(getContext()) + "\n");
                            }
                            outputStreamWriter.write("\n\n");
                            set = result.successfulItems;
                        } else {
                            set = result.failedItems;
                        }
                        set.add(explorerObject);
                        reset();
                    } else {
                        throw new IllegalArgumentException("Paths to read empty!".toString());
                    }
                }
                // finally closes only the underlying stream, so this flush is what moves the
                // writer's buffered text into the file.
                outputStreamWriter.flush();
            } catch (Exception e) {
                Timber.tag(TAG).w(e);
                result.setError(e);
            } finally {
                StringUtils.closeSilently(fileOutputStream);
            }
        } catch (Exception e) {
            // Kotlin callees may throw an IOException without declaring it
            if (!(e instanceof IOException)) {
                throw e;
            }
            result.setError(e);
        }
        return result;
    }
}
