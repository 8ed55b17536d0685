package tasks;

import app.forensics.FileForensics;
import app.pelraren.PelraRen;
import app.rx.callbacks.ShellSession;

import eu.lorvebex.sdn.tools.storage.StorageManager;

/**
 * What a shell task runs with: an open shell, the applet box, whether the shell has root, the
 * forensics that tell where files live, and the storages.
 */
public class TaskContext {
    public final ShellSession.SessionHandle session;
    public final PelraRen box;
    public final boolean rooted;
    public final FileForensics fileForensics;
    public final StorageManager storageManager;

    /**
     * All values are stored as given; none is checked here, and rooted is not tested against the
     * session.
     */
    public TaskContext(ShellSession.SessionHandle session, PelraRen box, boolean rooted, FileForensics fileForensics, StorageManager storageManager) {
        this.session = session;
        this.box = box;
        this.rooted = rooted;
        this.fileForensics = fileForensics;
        this.storageManager = storageManager;
    }

    /**
     * Returns the same handle as the session field.
     */
    public ShellSession.SessionHandle getSession() {
        return session;
    }
}
