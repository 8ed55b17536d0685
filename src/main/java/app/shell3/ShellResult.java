/*
 * Result carrying only the shell exit code of a copy or move task.
 */
package app.shell3;

import core.task.TaskResult;
import tasks.Task;

public final class ShellResult extends Task implements TaskResult {
    public ShellResult(int exitcode) {
        super(exitcode);
    }
}
