package shell;

import app.forensics.FileForensics;
import app.pelraren.PelraRen;
import app.rx.callbacks.ShellSession;

import tasks.TaskContext;

/**
 * The shell side of the file operations: what its tasks run with.
 */
public class ShellIO extends TaskContext {
    public ShellIO(ShellSession.SessionHandle session, PelraRen box, boolean rooted, FileForensics fileForensics) {
        // Without forensics the storage manager passed up is null rather than failing here.
        super(session, box, rooted, fileForensics, fileForensics != null ? fileForensics.getStorageManager() : null);
    }
}
