package tasks;

import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;

import java.util.List;

/**
 * A job done with shell commands: it builds its commands, they run in the context's shell, and it
 * reads their output into its result.
 */
public abstract class BaseTask<R extends Task> {
    public final TaskContext context;
    public R result;

    public BaseTask(TaskContext context) {
        this.context = context;
    }

    public abstract Shell.ShellResult execute();

    public abstract void onResult(int exitCode, List<String> lines, List<String> errors);

    public final PelraRen.Applets getApplets() {
        return context.box.new Applets(context.rooted);
    }

    /**
     * Runs the commands in the context's session. onResult must set result, or run() returns
     * whatever it held before, null at first.
     */
    public final R run() {
        Shell.ShellOutput output = execute().execute(context.getSession());
        onResult(output.exitCode, output.output, output.errors);
        return result;
    }
}
