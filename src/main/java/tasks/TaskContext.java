package tasks;

import app.pelraren.PelraRen;
import app.rx.callbacks.ShellSession;

/**
 * What a shell task runs with: an open shell, the applet box, and whether the shell has root.
 */
public class TaskContext {
    public final ShellSession.SessionHandle session;
    public final PelraRen box;
    public final boolean rooted;

    public TaskContext(ShellSession.SessionHandle session, PelraRen box, boolean rooted) {
        this.session = session;
        this.box = box;
        this.rooted = rooted;
    }

    public ShellSession.SessionHandle getSession() {
        return session;
    }
}
