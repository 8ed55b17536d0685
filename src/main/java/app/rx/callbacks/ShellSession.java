package app.rx.callbacks;

import app.shell.EnvProvider;
import app.shell.EnvVar;
import app.shell.ShellRegistry;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A shell to open: a plain "sh", or the device's "su" for root, with the environment of the
 * given providers exported at start. The su binary is the system property "sdn.su"; without it,
 * the project's stand-in stubs/su when the app runs from the project folder, else "su" on the
 * PATH.
 */
public class ShellSession {
    public final boolean root;
    public final List<EnvProvider> environment;

    public ShellSession(boolean root, List<EnvProvider> environment) {
        this.root = root;
        this.environment = environment;
    }

    /**
     * The property wins even when set to an empty value.
     */
    public static String suBinary() {
        String configured = System.getProperty("sdn.su");
        if (configured != null) {
            return configured;
        }
        // A relative path, resolved against the working directory, so the file is found only when
        // the app starts in the folder holding stubs.
        java.io.File standIn = new java.io.File("stubs", "su");
        return standIn.canExecute() ? standIn.getAbsolutePath() : "su";
    }

    /**
     * Emits the open session; fails with the IOException when the shell can't be started.
     */
    public Single<SessionHandle> open() {
        // Deferred: each subscription starts its own shell.
        return Single.fromCallable(this::openHandle);
    }

    public SessionHandle openHandle() throws IOException {
        Process process = new ProcessBuilder(root ? suBinary() : "sh").start();
        // The handle starts the reader threads, so the shell's output is read from the start
        // rather than after the exports.
        SessionHandle handle = new SessionHandle(process);
        // Listeners see the process before any export is written to it.
        for (ShellRegistry.ProcessListener listener : ShellRegistry.getListeners()) {
            listener.onStart(process);
        }
        StringBuilder exports = new StringBuilder();
        for (EnvProvider provider : environment) {
            for (EnvVar<String, String> var : provider.listEnvVars(root)) {
                // One line per variable in provider order, so a later provider's value for the
                // same name wins.
                exports.append("export ").append(var.name).append("=\"").append(var.value).append("\"\n");
            }
        }
        // Nothing is written when no provider gave a variable.
        if (exports.length() > 0) {
            handle.write(exports.toString());
        }
        return handle;
    }

    @Override
    public String toString() {
        return "ShellSession(root=" + root + ", environment=" + environment.size() + ")";
    }

    public static class SessionOpener {
        public boolean root;
        public final List<EnvProvider> environment = new ArrayList<>();

        public SessionOpener addEnvironment(EnvProvider provider) {
            environment.add(provider);
            return this;
        }

        public ShellSession build() {
            // A copy, so providers added after build don't reach the built session.
            return new ShellSession(root, new ArrayList<>(environment));
        }

        public ShellSession open() {
            return build();
        }
    }

    public static final class Builder {
        public boolean useRoot;

        public ShellSession build() {
            return new ShellSession(useRoot, Collections.<EnvProvider>emptyList());
        }
    }

    /**
     * An open shell. Batches run one at a time: each is written to the shell's input, followed by
     * a marker line on both streams that carries the exit code, and the output is read up to the
     * markers.
     */
    public static final class SessionHandle {
        /**
         * A distinct instance, compared by identity in collect, so a shell line reading "EOF" is
         * not taken for the end of a stream.
         */
        private static final String EOF = new String("EOF");
        public final Process process;
        public final Writer input;
        /**
         * Unbounded; the reader threads fill them and run drains them.
         */
        public final BlockingQueue<String> outputLines = new LinkedBlockingQueue<>();
        public final BlockingQueue<String> errorLines = new LinkedBlockingQueue<>();
        /** Kills the shell. */
        public final Completable completable;
        /** Ends the shell and gives its exit code. */
        public final Single<Integer> single;

        public SessionHandle(Process process) {
            this.process = process;
            this.input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
            pump(process.getInputStream(), outputLines);
            pump(process.getErrorStream(), errorLines);
            // Both are deferred: nothing happens to the shell until they are subscribed.
            this.completable = Completable.fromAction(this::cancel);
            this.single = Single.fromCallable(this::close);
        }

        private static void pump(InputStream stream, BlockingQueue<String> lines) {
            Thread thread = new Thread(() -> {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        lines.add(line);
                    }
                } catch (IOException ignored) {
                    // The shell went away; EOF below tells the waiting batch.
                }
                // Added after a normal end and after a read failure alike, so a waiting collect
                // returns at once instead of at the deadline.
                lines.add(EOF);
            }, "ShellSession-reader");
            // Daemon, so a blocked reader does not keep the JVM running.
            thread.setDaemon(true);
            thread.start();
        }

        public synchronized void write(String text) throws IOException {
            input.write(text);
            input.flush();
        }

        /**
         * Synchronized so two batches never interleave their scripts or read each other's lines.
         */
        public synchronized Shell.Result run(Shell.ShellResult batch) {
            // Fresh per batch, so a line printed by a command is not taken for the marker by
            // chance.
            String marker = "__SDN_" + UUID.randomUUID().toString().replace("-", "") + "__";
            StringBuilder script = new StringBuilder();
            for (String command : batch.commands) {
                script.append(command).append('\n');
            }
            // Directly after the last command, so $? is that line's exit code; the shell prints
            // e.g. "__SDN_<hex>__ 0".
            script.append("echo \"").append(marker).append(" $?\"\n");
            // Carries no code; it only ends this batch's error lines.
            script.append("echo \"").append(marker).append("\" >&2\n");
            List<String> output = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            try {
                write(script.toString());
            } catch (IOException e) {
                return new Shell.Result(Shell.EXITCODE_EXCEPTION, output, errors);
            }
            // For a timeout of 3000 the deadline is now + 3000 ms; stdout and stderr share it.
            long deadline = batch.timeout > 0 ? System.currentTimeMillis() + batch.timeout : Long.MAX_VALUE;
            try {
                String exit = collect(outputLines, marker, output, deadline);
                // Error lines are read only after stdout reached its marker.
                String errorEnd = exit != null ? collect(errorLines, marker, errors, deadline) : null;
                if (exit == null || errorEnd == null) {
                    // With no deadline this is always EXITCODE_SHELL_DIED.
                    int code = System.currentTimeMillis() >= deadline ? Shell.EXITCODE_TIMEOUT : Shell.EXITCODE_SHELL_DIED;
                    // Killing the shell keeps any leftover lines of this batch from being read by
                    // the next one.
                    cancel();
                    return new Shell.Result(code, output, errors);
                }
                return new Shell.Result(Integer.parseInt(exit.trim()), output, errors);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                cancel();
                return new Shell.Result(Shell.EXITCODE_EXCEPTION, output, errors);
            }
        }

        /**
         * Moves lines into the target until the marker; gives the text after the marker, or null
         * when the shell ended or the deadline passed first.
         */
        private static String collect(BlockingQueue<String> lines, String marker, List<String> target, long deadline) throws InterruptedException {
            while (true) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                // Caps one wait at Integer.MAX_VALUE ms (about 24.8 days); with no deadline the
                // loop simply polls again.
                String line = lines.poll(Math.min(left, Integer.MAX_VALUE), TimeUnit.MILLISECONDS);
                // A null from poll means the time ran out.
                if (line == null || line == EOF) {
                    return null;
                }
                int at = line.indexOf(marker);
                if (at < 0) {
                    target.add(line);
                    continue;
                }
                // Text printed without a trailing newline lands in front of the marker; it is kept
                // as its own line.
                if (at > 0) {
                    target.add(line.substring(0, at));
                }
                // For stdout this is " 0" and the like, which run trims; for stderr it is empty.
                return line.substring(at + marker.length());
            }
        }

        /**
         * Asks the shell to exit and waits for it; gives its exit code.
         */
        public int close() {
            try {
                // The same lock as run, so exit waits for a running batch and is never written
                // into the middle of its script.
                synchronized (this) {
                    input.write("exit\n");
                    input.flush();
                    // Closing the input also ends the shell when the exit line does not reach it.
                    input.close();
                }
            } catch (IOException ignored) {
                // Already gone.
            }
            try {
                // Waits without limit for the shell to end.
                int code = process.waitFor();
                stopped();
                return code;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                cancel();
                return Shell.EXITCODE_EXCEPTION;
            }
        }

        public void cancel() {
            // Does not wait for the process to end before telling the listeners.
            process.destroy();
            stopped();
        }

        private void stopped() {
            for (ShellRegistry.ProcessListener listener : ShellRegistry.getListeners()) {
                try {
                    listener.onStop(process);
                } catch (InterruptedException e) {
                    // Keeps the interrupt set and goes on to tell the remaining listeners.
                    Thread.currentThread().interrupt();
                }
            }
        }

        @Override
        public String toString() {
            return "SessionHandle(" + process + ")";
        }
    }
}
