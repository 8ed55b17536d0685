/*
 * Measures the combined disk usage of several files. execute runs the du applet's summarize once
 * per file and merges the shell results with Shell.combine. onResult parses each output line with
 * the applet's measure, sums the sizes, adjusts the exit code and stores a ShellSizeResult in the
 * inherited result field. The root mode taken from the request decides whether output is parsed
 * after a failing exit code.
 */
package shellsize;

import app.rx.callbacks.Shell;
import app.pelraren.PelraRen;

import core.task.SizeRequest;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.DuApplet;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import tasks.BaseTask;
import tasks.TaskContext;

import android.util.Pair;

public final class ShellSizeTask extends BaseTask<ShellSizeResult> {

    public static final String TAG = App.d("ShellSizeTask");
    public final Collection<StorageFile> files;
    public final boolean rootMode;

    public ShellSizeTask(TaskContext taskContext, SizeRequest request) {
        super(taskContext);

        this.files = request.files;
        this.rootMode = request.rootMode;
    }

    @Override
    public final Shell.ShellResult execute() {
        // A LinkedHashSet keeps the options in insertion order, SUMMARIZE then K_BYTE_UNITS, with
        // no duplicates.
        LinkedHashSet<DuApplet.Option> options = new LinkedHashSet<>();
        options.add(DuApplet.Option.SUMMARIZE);
        options.add(DuApplet.Option.K_BYTE_UNITS);

        List<Shell.ShellResult> results = new ArrayList<>();
        for (StorageFile file : files) {
            // The du applet is looked up again for each file, using applets.root as the second
            // argument.
            PelraRen.Applets applets = this.getApplets();
            results.add(((DuApplet) applets.getApplet(DuApplet.class, applets.root)).summarize(file, options));
        }
        return Shell.combine(results);
    }

    @Override
    public final void onResult(int exitCode, List<String> lines, List<String> errors) {
        // -1 stands for "nothing parsed"; it stays -1 when there are no lines or no line can be
        // measured.
        long size = -1;
        // In root mode the lines are parsed even when the exit code is nonzero.
        if ((exitCode == 0 || rootMode) && lines != null) {
            for (String line : lines) {
                PelraRen.Applets applets = this.getApplets();
                Pair result = ((DuApplet) applets.getApplet(DuApplet.class, applets.root)).measure(line);
                // Lines that measure can't turn into a pair are skipped.
                if (result == null) continue;
                if (size == -1) {
                    // The first measured line moves the size from -1 to 0 before adding, so lines
                    // measuring 4 and 12 give 16, not 15.
                    size = 0;
                }
                size += (Long) result.first;
            }
        }
        // no size means failure; in root mode a found size outweighs a failing exit code
        if (exitCode == 0 && size == -1) {
            exitCode = 1;
        } else if (size != -1 && rootMode) {
            exitCode = 0;
        }

        ShellSizeResult result = new ShellSizeResult(exitCode, size);
        Logger.tag(TAG).verbose("%s -> %s", this.toString(), result.toString());
        this.result = result;
    }

    @Override
    public final String toString() {
        return String.format("ShellSizeTask(files=%s)", this.files);
    }
}
