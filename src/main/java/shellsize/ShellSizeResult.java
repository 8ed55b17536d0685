/*
 * A task result that carries a measured size, with -1 meaning that no size was parsed, along with
 * the success code passed to Task.
 */
package shellsize;

import core.task.SizeResult;

import java.util.Locale;

import tasks.Task;

public final class ShellSizeResult extends Task implements SizeResult {
    public final long size;

    public ShellSizeResult(int success, long size) {
        super(success);
        this.size = size;
    }

    @Override
    public final long getSize() {
        return this.size;
    }

    @Override
    public final String toString() {
        return String.format(Locale.US, "ShellSizeResult(size=%d)", this.size);
    }
}
