package app.rx.callbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Shell commands: a batch of command lines (ShellResult) that runs in a shell session and gives
 * its exit code and output lines (ShellOutput). The batch runs as one script, so its exit code is
 * the one of its last line.
 */
public final class Shell {
    /** The session could not run the batch (it was closed, or failed to start). */
    public static final int EXITCODE_EXCEPTION = -1;
    /** The batch did not finish within its timeout. */
    public static final int EXITCODE_TIMEOUT = -2;
    /** The shell process ended while the batch ran. */
    public static final int EXITCODE_SHELL_DIED = -3;

    private Shell() {
    }

    public static Builder command(String... commands) {
        // addCommands returns this object typed as ShellResult, so the cast only restores the
        // Builder type.
        return (Builder) new Builder().addCommands(commands);
    }

    public static Builder command(Collection<String> commands) {
        return (Builder) new Builder().addCommands(commands);
    }

    public static Builder run(String... commands) {
        return command(commands);
    }

    public static Builder runAll(Collection<String> commands) {
        return command(commands);
    }

    public static Builder of(String... commands) {
        return command(commands);
    }

    public static Builder create(String... commands) {
        return command(commands);
    }

    public static Builder create(Collection<String> commands) {
        return command(commands);
    }

    public static Builder builder(String... commands) {
        return command(commands);
    }

    /**
     * One batch holding the lines of all given batches, in order; the longest timeout wins.
     */
    public static Builder combine(Collection<? extends ShellResult> batches) {
        // With no batches this gives an empty batch with timeout 0, which waits without limit.
        Builder combined = new Builder();
        for (ShellResult batch : batches) {
            combined.addCommands(batch.commands);
            // A timeout of 0 (no limit) never wins over a set one: for timeouts 0, 5000 and 2000
            // the combined batch gets 5000.
            combined.timeout = Math.max(combined.timeout, batch.timeout);
        }
        return combined;
    }

    /**
     * A batch of command lines. A timeout of 0 waits as long as the batch runs.
     */
    public static class ShellResult {
        /**
         * Kept in order, duplicates included; each entry becomes one script line.
         */
        public final List<String> commands = new ArrayList<>();
        /**
         * Milliseconds from when the script is written; 0 or below sets no deadline.
         */
        public long timeout = 0L;

        public ShellResult add(String command) {
            commands.add(command);
            return this;
        }

        public ShellResult addCommand(String command) {
            return add(command);
        }

        public ShellResult addCommands(String... commands) {
            return addCommands(Arrays.asList(commands));
        }

        public ShellResult addCommands(Collection<String> commands) {
            this.commands.addAll(commands);
            return this;
        }

        /**
         * Runs in the open session.
         */
        public Result execute(ShellSession.SessionHandle session) {
            return session.run(this);
        }

        /**
         * Opens a session for this batch alone and closes it afterwards.
         */
        public Result execute(ShellSession session) {
            ShellSession.SessionHandle handle;
            try {
                handle = session.openHandle();
            } catch (java.io.IOException e) {
                // getMessage may be null, and String.valueOf then gives "null". The output list
                // stays empty.
                return new Result(EXITCODE_EXCEPTION, Collections.<String>emptyList(), Collections.singletonList(String.valueOf(e.getMessage())));
            }
            try {
                return handle.run(this);
            } finally {
                // Runs even when run throws, so the shell is told to exit and waited for in every
                // case.
                handle.close();
            }
        }

        public Result run(ShellSession.SessionHandle session) {
            return execute(session);
        }

        public Result run(ShellSession session) {
            return execute(session);
        }

        public Result withSession(ShellSession.SessionHandle session) {
            return execute(session);
        }

        public Result runInSession(ShellSession.SessionHandle session) {
            return execute(session);
        }

        public Result runInNewShell(ShellSession session) {
            return execute(session);
        }

        @Override
        public String toString() {
            return "Cmd(timeout=" + timeout + ", commands=" + commands + ")";
        }
    }

    public static class Command extends ShellResult {
    }

    public static class Builder extends Command {
    }

    /**
     * What a batch gave: its exit code, its standard output lines and its error lines.
     */
    public static class ShellOutput {
        public final int exitCode;
        public final List<String> output;
        /**
         * The same list object as output, not a copy.
         */
        public final List<String> lines;
        public final List<String> errors;

        public ShellOutput(int exitCode, List<String> output, List<String> errors) {
            this.exitCode = exitCode;
            this.output = output;
            this.lines = output;
            this.errors = errors;
        }

        public List<String> getOutput() {
            return output;
        }

        public List<String> lines() {
            return output;
        }

        public List<String> output() {
            return output;
        }

        public List<String> getErrors() {
            return errors;
        }

        public List<String> errors() {
            return errors;
        }

        /**
         * Output lines followed by error lines.
         */
        public ArrayList<String> getMergedOutput() {
            // A new list, so changing it leaves output and errors as they are.
            ArrayList<String> merged = new ArrayList<>(output);
            merged.addAll(errors);
            return merged;
        }

        public ArrayList<String> getAllOutput() {
            return getMergedOutput();
        }

        @Override
        public String toString() {
            // Gives the line counts only, not the lines.
            return "Cmd.Result(exitcode=" + exitCode + ", output=" + output.size() + ", errors=" + errors.size() + ")";
        }
    }

    public static class Output extends ShellOutput {
        public Output(int exitCode, List<String> output, List<String> errors) {
            super(exitCode, output, errors);
        }
    }

    public static class Result extends Output {
        public Result(int exitCode, List<String> output, List<String> errors) {
            super(exitCode, output, errors);
        }
    }
}
