package app.rx.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.shell.ShellSessions;

import java.util.Arrays;

import org.junit.Test;

public class ShellTest {

    @Test
    public void batchRunsInOneSessionAndGivesOutputErrorsAndLastExitCode() {
        ShellSession.SessionHandle session = ShellSessions.open(new ShellSession.SessionOpener());
        try {
            // The exit code is that of the last command, false, so 1. stdout and stderr come back
            // as separate lines, and printf's output without a newline still counts as a line.
            Shell.ShellOutput first = Shell.command("X=kept", "echo out", "echo err >&2", "printf tail", "false").run(session);
            assertEquals(1, first.exitCode);
            assertEquals(Arrays.asList("out", "tail"), first.output);
            assertEquals(Arrays.asList("err"), first.errors);

            // The same shell keeps its state between batches.
            Shell.ShellOutput second = Shell.command("echo $X").run(session);
            assertEquals(0, second.exitCode);
            assertEquals(Arrays.asList("kept"), second.output);
        } finally {
            ShellSessions.close(session);
        }
    }

    @Test
    public void rootSessionRunsAsRootThroughSu() {
        ShellSession.SessionOpener opener = new ShellSession.SessionOpener();
        opener.root = true;
        Shell.ShellOutput output = Shell.command("id -u").execute(opener.build());
        assertEquals(0, output.exitCode);
        assertEquals(Arrays.asList("0"), output.output);
    }

    @Test
    public void batchOverItsTimeoutEndsTheSession() {
        ShellSession.SessionHandle session = ShellSessions.open(new ShellSession.SessionOpener());
        Shell.Builder slow = Shell.command("sleep 5");
        // The batch must end long before sleep 5 would; returning in under 4 s is checked.
        slow.timeout = 200L;
        long start = System.currentTimeMillis();
        assertEquals(Shell.EXITCODE_TIMEOUT, slow.run(session).exitCode);
        assertTrue(System.currentTimeMillis() - start < 4000);
        // A timeout closes the session, so later commands on it fail with the exception code.
        assertEquals(Shell.EXITCODE_EXCEPTION, Shell.command("echo again").run(session).exitCode);
    }

    @Test
    public void missingShellGivesExceptionCode() {
        // The su path is read from sdn.su; the old value is put back so later tests see it
        // unchanged.
        String before = System.getProperty("sdn.su");
        System.setProperty("sdn.su", "/nonexistent/su");
        try {
            ShellSession.SessionOpener opener = new ShellSession.SessionOpener();
            opener.root = true;
            assertEquals(Shell.EXITCODE_EXCEPTION, Shell.command("id").execute(opener.build()).exitCode);
        } finally {
            if (before == null) {
                System.clearProperty("sdn.su");
            } else {
                System.setProperty("sdn.su", before);
            }
        }
    }
}
