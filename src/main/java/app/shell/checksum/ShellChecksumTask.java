/*
 * Computes a file checksum by running a shell tool chosen from the task's type and reading its
 * first output line. buildCommand maps type ordinals 0, 1 and 2 to md5sum, sha1sum and sha256sum
 * and appends the escaped path. parseResult turns the exit code and output into a
 * ShellChecksumResult, stores it in result and logs it under TAG.
 */
package app.shell.checksum;

import eu.lorvebex.sdn.App;

import app.core.Checksum;

import app.rx.callbacks.Shell;

import core.task.ChecksumTask2;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import app.shell4.ShellPath;

import logging.Logger2;

import checks.Preconditions;

import text.UriModes;

import text.StringMatcher;

import shell.OneClickPresenter;
import shell.ShellIO;

public final class ShellChecksumTask extends OneClickPresenter<ShellChecksumResult> {
    public static final String TAG;
    public final ChecksumTask2 task;

    static {
        String tag = App.logTag("ShellChecksumTask");
        // Fails at class load if logTag returned null.
        Preconditions.checkNotNullExpressionValue("logTag(\"ShellChecksumTask\")", tag);
        TAG = tag;
    }

    public ShellChecksumTask(ShellIO shellIO, ChecksumTask2 checksumTask) {
        super(shellIO);
        Preconditions.checkNotNullParameter("shellIO", shellIO);
        this.task = checksumTask;
    }

    @Override
    public final Shell.ShellResult buildCommand() {
        String str;
        // Depends on the enum's declaration order; reordering it changes the tool, and any ordinal
        // above 2 throws.
        int ordinal = this.task.type.ordinal();
        if (ordinal == 0) {
            str = "md5sum";
        } else if (ordinal == 1) {
            str = "sha1sum";
        } else if (ordinal == 2) {
            str = "sha256sum";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // Escaping keeps a path with spaces or shell characters as one argument, e.g. ordinal 2
        // with path "/sdcard/a b" gives "sha256sum " followed by the escaped path.
        return Shell.command(str + " " + ShellPath.escape(this.task.path));
    }

    @Override
    public final void parseResult(int exitCode, List<String> output, List<String> error) {
        String hash;
        Checksum checksum;
        if (exitCode != 0) {
            // A nonzero exit yields a result with a null checksum and skips logging.
            this.result = new ShellChecksumResult(null);
            return;
        }
        // Only the first output line is read; null or empty output leaves the hash null.
        String line = output == null || output.isEmpty() ? null : output.get(0);
        if (line != null) {
            // the hash is the first space-separated token of the output line
            List parts = StringMatcher.split(line, new String[]{" "});
            // For the line "abc123 /data/f", parts.get(0) is "abc123".
            hash = parts.isEmpty() ? null : (String) parts.get(0);
        } else {
            hash = null;
        }
        if (hash != null) {
            checksum = new Checksum(hash, this.task.type);
        } else {
            checksum = null;
        }
        // A null checksum here gives the failure status set in the ShellChecksumResult
        // constructor.
        ShellChecksumResult shellChecksumResult = new ShellChecksumResult(checksum);
        Logger2.tag(TAG).log("%s -> %s", toString(), shellChecksumResult.toString());
        this.result = shellChecksumResult;
    }

    @Override
    public final String toString() {
        return UriModes.format(new Object[]{this.task}, 1, "ShellChecksumTask(task=%s)", "format(format, *args)");
    }
}
