/*
 * Runs PelraRenTester against a real busybox binary under Robolectric. It builds the binary,
 * creates its applets without root and assembles them into a box. It then runs find, rename and rm
 * through a shell session that has the box in its environment, against a temporary folder. A
 * second test checks that a binary whose run fails yields no Binary.
 */
package app.pelraren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.di.SDMEnvironment;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.shell.ShellSessions;
import app.shell3.RenameResult;
import app.shell3.ShellRenameTask;

import applet.Applet;
import applet.AppletScope;

import core.task.PathUtils;
import core.task.RenameRequest;

import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.FindApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.RmApplet;

import tasks.TaskContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The applet box on the busybox the setting names: its applets pass their tests without root
 * and their commands (find, rename, rm) do their work in a shell.
 */
@RunWith(RobolectricTestRunner.class)
public class PelraRenTesterTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void busyboxAppletsWorkInTheUserShell() throws Exception {
        PelraRenTester tester = new PelraRenTester(new SDMEnvironment(RuntimeEnvironment.getApplication()));
        // The sdn.busybox system property picks the binary, falling back to /bin/busybox.
        Binary busybox = tester.createBinary(PathUtils.absolute(System.getProperty("sdn.busybox", "/bin/busybox")), Binary.Type.INTERNAL, false);
        assertNotNull(busybox);
        assertTrue(busybox.version.startsWith("BusyBox"));

        HashSet<Applet> applets = tester.createApplets(busybox, false);
        assertTrue(tester.isComplete(applets, false));
        PelraRen box = tester.createAppletSet(applets);
        // The applets were created with false, and no find is registered for the ROOT scope.
        assertNull(box.getApplet(FindApplet.class, AppletScope.ROOT));

        File dir = temp.newFolder("tree");
        assertTrue(new File(dir, "a.txt").createNewFile());
        PathUtils tree = PathUtils.fromFile(dir);
        // The session is closed in finally, so a failed assertion does not leave a shell running.
        ShellSession.SessionHandle session = ShellSessions.open(new ShellSession.SessionOpener().addEnvironment(box));
        try {
            FindApplet find = box.getApplet(FindApplet.class, false);
            // An empty term list with a null first argument lists the whole tree, so the new file
            // must appear in the output.
            Shell.ShellOutput found = Shell.command(find.buildFind(null, tree, new ArrayList<FindApplet.FindTerm>())).run(session);
            assertEquals(0, found.exitCode);
            assertTrue(found.output.contains(new File(dir, "a.txt").getPath()));

            RenameResult renamed = new ShellRenameTask(new TaskContext(session, box, false, null, null),
                    new RenameRequest(new RenameRequest.Builder(PathUtils.fromFile(new File(dir, "a.txt")), "b.txt"))).run();
            assertEquals(0, renamed.exitCode);
            assertEquals(new File(dir, "b.txt").getPath(), renamed.getTarget().getPath());
            assertTrue(new File(dir, "b.txt").exists() && !new File(dir, "a.txt").exists());

            // The true flag makes rm delete the folder and its content, so the folder itself must
            // be gone.
            assertEquals(0, Shell.command(box.getApplet(RmApplet.class, false).removeFile(tree, true)).run(session).exitCode);
            assertTrue(!dir.exists());
        } finally {
            ShellSessions.close(session);
        }
    }

    @Test
    public void aBinaryThatDoesNotRunIsNoBinary() {
        PelraRenTester tester = new PelraRenTester(new SDMEnvironment(RuntimeEnvironment.getApplication()));
        // /bin/false runs but always exits with failure, so no Binary is created.
        assertNull(tester.createBinary(PathUtils.absolute("/bin/false"), Binary.Type.NATIVE, false));
    }
}
