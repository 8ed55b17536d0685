package shell;

import app.rx.callbacks.Shell;

import java.util.List;

import tasks.BaseTask;
import tasks.Task;

/**
 * A shell task that builds one command batch and parses its output.
 */
public abstract class OneClickPresenter<R extends Task> extends BaseTask<R> {
    public OneClickPresenter(ShellIO shellIO) {
        super(shellIO);
    }

    public abstract Shell.ShellResult buildCommand();

    public abstract void parseResult(int exitCode, List<String> output, List<String> error);

    @Override
    public final Shell.ShellResult execute() {
        // Final, so subclasses supply only the command and the parsing.
        return buildCommand();
    }

    @Override
    public final void onResult(int exitCode, List<String> lines, List<String> errors) {
        // Exit code, output and error lines are passed on in the same order.
        parseResult(exitCode, lines, errors);
    }
}
