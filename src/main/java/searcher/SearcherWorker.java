/*
 * Runs searcher jobs in the background. doWork lists candidate paths with a find command from
 * buildFindCommand, either once from "/" through a root shell or once per SD card storage through
 * a user shell. It then drops paths that contain an excluded fragment or fail the path check,
 * keeps only grep matches when a grep query is set, and reads each remaining path into the result.
 * execute handles delete, share-text and save-to-file tasks and passes every other task to
 * DataWorker. Progress, cancellation and the published data list come from DataWorker and are
 * shared by both paths.
 */
package searcher;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import upgrade.Upgrade;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.searcher.core.tasks.FileDeleteTask;
import eu.lorvebex.sdn.searcher.core.tasks.SaveTask;
import eu.lorvebex.sdn.searcher.core.tasks.SearchTask;
import eu.lorvebex.sdn.searcher.core.tasks.SearcherTask;
import eu.lorvebex.sdn.searcher.core.tasks.ShareTask;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.FindApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.GrepApplet;
import eu.lorvebex.sdn.tools.exceptions.IllegalPathException;
import eu.lorvebex.sdn.tools.exceptions.NoStoragesFoundException;
import eu.lorvebex.sdn.tools.forensics.Location;

import app.worker.DataWorker;
import app.worker.Task;
import app.worker.TaskResult;
import app.worker.WorkerType;

import app.statistics.StatsRepository;

import app.rx.callbacks.Shell;
import app.rx.callbacks.Shell.ShellOutput;
import app.rx.callbacks.Shell.ShellResult;

import app.core.FeatureFlags;
import app.core.LogUtil;

import app.pelraren.PelraRen;

import core.task.ExclusionFilter;
import core.task.FileSetTask;
import core.task.OperationState;
import core.task.PathUtils;
import core.task.ReadRequest;
import core.task.SmartDeleteTask;
import core.task.StorageFile;

import app.shell4.ShellPath;

import logging.Logger;

import util.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SearcherWorker extends DataWorker<StorageFile, SearcherTask, SearcherTask.Result>
{

    public static final String TAG = App.logTag("SearcherWorker");
    // Paths that find prunes from every search
    public static final String[] IGNORED_PATHS = {
            "*hwvefs*",
            "*/proc/*",
            "/dev/*",
            "*/sys/*",
            "*/acct/*",
    };
    /**
     * Used only to decide whether root commands are wrapped in "su --mount-master -c".
     */
    public final FeatureFlags root;

    public SearcherWorker(SDMContext context, StatsRepository statsRepository, FeatureFlags root)
    {
        super(context, statsRepository);
        this.root = root;
    }

    @Override
    public SearcherTask.Result doWork(SearcherTask genericTask)
    {
        SearcherTask task = (SearcherTask) genericTask;
        // Publishes no data while the new search runs.
        updateData(null);
        SearchTask.Result searchResult = new SearchTask.Result((SearchTask) task);
        List readFiles = new ArrayList<>();
        List<PathUtils> result = new ArrayList<>();
        setPrimaryMessage(R.string.progress_searching);
        // Root is used only when all three hold. Because `&` does not short-circuit,
        // isRootAvailable is called even when useRoot is false, while `&&` skips the upgrade check
        // when either of the first two is false.
        boolean runAsRoot = ((SearchTask) task).useRoot & this.isRootAvailable() && sdmContext.getUpgradeControl().hasUpgrade(Upgrade.SEARCHER);
        PelraRen pelraRen = this.getPelraRen();
        List<PathUtils> filteredPaths = new ArrayList<>();

        try
        {
            List<String> knownPaths = new ArrayList<>();
            if (runAsRoot)
            {
                // A root search is one command from "/", so the IGNORED_PATHS prune filter is what
                // keeps it out of proc, sys, dev and acct.
                StorageFile tmp = PathUtils.of("/");
                String cmdLine = buildFindCommand(pelraRen, tmp, (SearchTask) task, true);
                // With mount-master, the whole command becomes one double-quoted argument to su,
                // escaped so the outer shell passes it through unchanged.
                ShellResult shellResult = root.useMountMaster() ? Shell.command("su --mount-master -c \"" + escapeForDoubleQuotes(cmdLine) + "\"") : Shell.command(cmdLine);
                ShellOutput out = shellResult.execute(this.getShellSource().rootSession());
                knownPaths.addAll(out.output);
            }
            else
            {
                // Getting an empty set here means we have a problem.
                Set<StorageFile> storages = ExclusionFilter.toSet(this.getStorageManager().getStorages(Location.SDCARD));
                // An empty set returns before any command runs, with NoStoragesFoundException as
                // the error and no results.
                if (storages.isEmpty())
                {
                    searchResult.setError(new NoStoragesFoundException(getContext()));
                    return searchResult;
                }
                // Outputs of the per-storage find commands are appended into one list.
                for (StorageFile storage : storages)
                {
                    String cmdLine = buildFindCommand(pelraRen, storage, (SearchTask) task, false);
                    ShellResult shellResult = Shell.command(cmdLine);
                    ShellOutput out = shellResult.execute(this.getShellSource().userSession());
                    knownPaths.addAll(out.output);
                }
            }

            // Each path is removed from knownPaths as it is consumed, so that list drains while
            // filteredPaths grows.
            Iterator<String> pathIter = knownPaths.iterator();
            while (pathIter.hasNext())
            {
                String path = pathIter.next();
                pathIter.remove();
                // Skip paths containing any of the excluded fragments
                boolean excluded = false;
                // This is a plain, case-sensitive substring match. For example, the exclude
                // "cache" drops "/sdcard/x/cache/a.jpg" and also "/sdcard/cachefile.txt".
                for (String exclude : ((SearchTask) task).excludes)
                {
                    if (path.contains(exclude))
                    {
                        excluded = true;
                        break;
                    }
                }
                if (excluded) continue;
                try
                {
                    // A line that fails parsing or the check is logged and skipped, and the search
                    // carries on with the next line.
                    PathUtils pathFile = PathUtils.parse(path);
                    PathUtils.check(pathFile);
                    filteredPaths.add(pathFile);
                }
                catch (IllegalPathException e)
                {
                    Logger.tag(TAG).warn(e);
                }
            }
            // Grep runs only for a non-empty query. Otherwise the found paths themselves become
            // the result.
            if (!TextUtils.isEmpty(((SearchTask) task).grepQuery))
            {
                setPrimaryText("Grep...");
                // The progress maximum is the number of candidate files, with one increment per
                // file tried.
                setProgress(0, filteredPaths.size());
                Iterator<PathUtils> iter = filteredPaths.iterator();
                while (iter.hasNext() && !isCanceled())
                {
                    PathUtils file = iter.next();
                    iter.remove();
                    setSecondaryText(file.getPath());
                    GrepApplet grepApplet;
                    // A new runner and applet are created for each file, with the same root choice
                    // as the find step.
                    grepApplet = pelraRen.new Runner(runAsRoot).getApplet(GrepApplet.class, runAsRoot);
                    // The grep applet quotes the pattern itself.
                    String cmdLine = grepApplet.listMatches(file, ((SearchTask) task).grepQuery);
                    // The command is wrapped exactly as the find command was. Without root, it
                    // runs as is in the user session.
                    ShellResult shellResult = runAsRoot ? root.useMountMaster() ? Shell.command("su --mount-master -c \"" + escapeForDoubleQuotes(cmdLine) + "\"") : Shell.command(cmdLine) : Shell.command(cmdLine);
                    ShellOutput out = shellResult.execute(
                            runAsRoot ?
                                    this.getShellSource().rootSession() :
                                    this.getShellSource().userSession());
                    // Output lines are used only on exit code 0. Any other exit code drops that
                    // file's output.
                    if (out.exitCode == 0)
                        for (String line : out.output)
                            try
                            {
                                PathUtils pathFile = PathUtils.parse(line);
                                PathUtils.check(pathFile);
                                result.add(pathFile);
                            }
                            catch (IllegalPathException e)
                            {
                                Logger.tag(TAG).warn(e);
                            }
                    incrementProgress();
                }
            }
            else result = filteredPaths;
        }
        catch (RuntimeException e)
        {
            // A runtime failure in the find or grep step ends the search with this error and with
            // no results.
            searchResult.setError(e);
            return searchResult;
        }

        setPrimaryMessage(R.string.progress_working);
        Logger.tag(TAG).debug("Now going to read filtered files");
        // A cancel during grep returns an empty result, and no file is read.
        if (isCanceled()) return searchResult;
        setProgress(0, result.size());
        Iterator<PathUtils> iter = result.iterator();
        while (iter.hasNext() && !isCanceled())
        {
            StorageFile storage = iter.next();
            iter.remove();
            setSecondaryText(storage.getPath());
            try
            {
                // Each path is read through the worker's file access, and the items read are
                // gathered for the result.
                ReadRequest.Builder readerBuilder = ReadRequest.Builder.Factory.forFile(
                        storage
                );
                readerBuilder.setDepth(5);
                readFiles.addAll(readerBuilder.read(this.getFileAccess()));
            }
            catch (IOException e)
            {
                // An IOException affects only this file. It is logged and skipped, and the finally
                // block still advances progress.
                LogUtil.log(TAG, e, null, null);
            }
            finally
            {
                incrementProgress();
            }
        }
        // A cancel while reading discards everything read so far, so the result stays empty.
        if (isCanceled()) return searchResult;

        searchResult.results.addAll(readFiles);
        return searchResult;
    }

    /**
     * Filters are added in a fixed order: prune, optional type, optional name, optional age
     * bounds, and print last.
     */
    public static String buildFindCommand(PelraRen pelraRen, StorageFile path, SearchTask searchTask, boolean asRoot)
    {
        List filters = new ArrayList<>();
        filters.add(new FindApplet.PruneFilter(IGNORED_PATHS));
        if (searchTask.filesOnly)
            filters.add(new FindApplet.TypeFilter(1));
        // An empty query adds no name filter, so every entry that passes the other filters is
        // listed.
        if (searchTask.query.length() > 0)
        {
            // The find applet quotes the pattern for the shell. For example, with auto wildcards,
            // "it's" becomes *it's*.
            StringBuilder pattern = new StringBuilder(searchTask.query);
            if (searchTask.autoWildcards)
                pattern.insert(0, "*").append("*");
            filters.add(searchTask.caseSensitive ?
                    new FindApplet.NameFilter(pattern.toString()
                    ) : new FindApplet.NameIgnoreCaseFilter(pattern.toString()
            ));
        }
        // Zero means no bound for either age. For example, minAgeDays 7 with maxAgeDays 30 adds
        // both filters, and 0 with 0 adds neither.
        if (searchTask.minAgeDays != 0)
            filters.add(new FindApplet.ModifiedBeforeFilter(
                    searchTask.minAgeDays));
        if (searchTask.maxAgeDays != 0)
            filters.add(new FindApplet.ModifiedWithinFilter(
                    searchTask.maxAgeDays));
        filters.add(new FindApplet.PrintFilter());
        // The applet is obtained for the same root mode in which the command will run.
        FindApplet findApplet = pelraRen.new Runner(asRoot).getApplet(FindApplet.class, asRoot);
        return findApplet.buildFind(null, path, (ArrayList) filters);
    }

    /**
     * Escapes the characters that stay special inside double quotes. Backslashes are replaced
     * first so the backslashes added later are not doubled. For example, a"b$c becomes a\"b\$c,
     * and single quotes stay as they are.
     */
    private static String escapeForDoubleQuotes(String value)
    {
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("$", "\\$")
                .replace("`", "\\`");
    }

    @Override
    public WorkerType getType()
    {
        return WorkerType.SEARCHER;
    }

    @Override
    public SearcherTask.Result execute(SearcherTask genericTask)
    {
        SearcherTask task = (SearcherTask) genericTask;
        SearcherTask.Result returnValue;
        if (task instanceof FileDeleteTask)
        {
            returnValue = new FileDeleteTask.Result((FileDeleteTask) task);
            setPrimaryMessage(R.string.progress_deleting);
            Collection<StorageFile> files = ((FileDeleteTask) task).files;
            setProgress(0, files.size());
            try
            {
                for (StorageFile file : files)
                {
                    // A cancel stops the loop, and files already deleted stay deleted.
                    if (isCanceled()) break;
                    setSecondaryText(file.getPath());
                    SmartDeleteTask.Builder builder = SmartDeleteTask.builderFor(file);
                    // The deletion is built and run, and the file is removed from the shown
                    // data only when the state is OK.
                    builder.secure = true;
                    builder.dryRun = false;
                    FileSetTask tmp = builder.build(this.getFileAccess());
                    ((FileDeleteTask.Result) returnValue).merge(tmp);
                    if (tmp.getState() == OperationState.HealthState.OK)
                        dataList.remove(file);
                    incrementProgress();
                }
            }
            catch (RuntimeException e)
            {
                returnValue.setError(e);
            }
            finally
            {
                // The data is republished even after an error, so removals made before the failure
                // become visible.
                updateData(copyData());
            }
        }
        else if (task instanceof ShareTask)
        {
            returnValue = new ShareTask.Result((ShareTask) task);
            setPrimaryMessage(R.string.progress_working);
            List<? extends StorageFile> files = ((ShareTask) task).items;
            setProgress(0, files.size());
            Locale locale = Locale.getDefault();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", locale);
            // The text starts with a header line, followed by one numbered line per item, such as
            // "1. `/sdcard/a.txt` <time> 1.2 MB".
            StringBuilder builder = new StringBuilder("# ").append(getString(R.string.app_name)).append(" - ").append(getString(R.string.button_share)).append("\n");
            int index = 0;
            for (StorageFile file : files)
            {
                // The index is pre-incremented, so numbering starts at 1.
                builder.append(++index).append(". `").append(file.getPath()).append("` ").append(dateFormat.format(file.getLastModified())).append(" ").append(Formatter.formatFileSize(getContext(), file.length())).append("\n");
            }
            ((ShareTask.Result) returnValue).shareText = builder.toString();
        }
        else if (task instanceof SaveTask)
        {
            returnValue = new SaveTask.Result((SaveTask) task);
            setPrimaryMessage(R.string.progress_working);
            Locale locale = Locale.getDefault();
            Format format = new SimpleDateFormat("yyyy.MM.dd hh-mm-ss", locale);
            // The name joins the share label with the current time, and the file is placed in the
            // Download folder of external storage.
            String fileName = getString(R.string.button_share) + " - " + format.format(System.currentTimeMillis()) + ".txt";
            File output = new File(new File(Environment.getExternalStorageDirectory(), "Download"), fileName);
            Closeable stream = null;
            try
            {
                // createNewFile returns false when the file already exists, so a second save
                // within the same second fails instead of overwriting.
                if (!output.createNewFile()) throw new IOException("Failed to create save-file: " + output.getPath());
                FileOutputStream fileStream = new FileOutputStream(output);
                stream = fileStream;
                OutputStreamWriter writer = new OutputStreamWriter(fileStream);
                writer.write(((SaveTask) task).output);
                // The flush is needed because only the underlying FileOutputStream is closed
                // later, not the writer, so buffered characters would otherwise be lost.
                writer.flush();
                ((SaveTask.Result) returnValue).savedFile = PathUtils.fromFile(output);
            }
            catch (Exception e)
            {
                Logger.tag(TAG).error(e);
                returnValue.setError(e);
            }
            finally
            {
                // The stream is still null when file creation failed.
                StringUtils.closeQuietly(stream);
            }
        }
        else returnValue = (SearcherTask.Result) super.execute(task);
        return returnValue;
    }
}
