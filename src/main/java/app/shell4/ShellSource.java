/*
 * Lazily opens and caches two shell sessions, one with root and one without, and keeps them for
 * the life of this object. getShell picks the root session while root access is reported and the
 * plain one otherwise. All session fields are read and written under this object's monitor. close
 * and cancel release both sessions and clear the fields, so the next getter opens new ones. How a
 * session is configured depends on whether the builder supplied a listener.
 */
package app.shell4;

import app.rx.callbacks.ShellSession.SessionHandle;
import app.rx.callbacks.ShellSession.SessionOpener;
import app.core.RootManager;
import app.databases.DatabasesWorker;
import app.pelraren.PelraRen;
import app.pelraren.PelraRenSource;
import app.shell.ShellSessions;
import app.ui.actions.DismissListener;

import sqlite.SqliteAppletSet;

import java.io.IOException;

public final class ShellSource {
    public final RootManager rootAccess;
    public final PelraRenSource environment;
    /**
     * When it is non-null, it must be a DismissListener whose target is a DatabasesWorker, because
     * the getters cast it that way.
     */
    public final SessionSource sourceProvider;
    public SessionHandle shell;
    public SessionHandle rootShell;

    /**
     * Both sessions start unopened; nothing starts until a getter is called.
     */
    public ShellSource(Builder builder) {
        this.rootAccess = builder.rootAccess;
        this.environment = builder.environment;
        this.sourceProvider = builder.listener;
        this.shell = null;
        this.rootShell = null;
    }

    /**
     * Releases both sessions through ShellSessions.cancel2 and nulls the fields, so a later getter
     * opens fresh sessions.
     */
    public final void close() throws IOException {
        synchronized (this) {
            ShellSessions.cancel2(this.shell);
            this.shell = null;
            ShellSessions.cancel2(this.rootShell);
            this.rootShell = null;
        }
    }

    /**
     * Same as close, but it releases the sessions through ShellSessions.close2.
     */
    public final void cancel() {
        synchronized (this) {
            ShellSessions.close2(this.shell);
            this.shell = null;
            ShellSessions.close2(this.rootShell);
            this.rootShell = null;
        }
    }

    public final SessionHandle getRootShell() {
        SessionHandle sessionHandle;
        synchronized (this) {
            // The root session is opened only while root access is reported; without root and
            // without a cached session, this returns null.
            if (this.rootShell == null && this.rootAccess.getRootContext().hasRoot()) {
                SessionOpener sessionOpener;
                SessionOpener sessionOpener2;
                // Without a listener the session gets the environment box; with one it gets the
                // worker's applet set and its PelraRen instead.
                if (this.sourceProvider == null) {
                    sessionOpener = new SessionOpener();
                    sessionOpener.root = true;
                    sessionOpener2 = sessionOpener;
                    sessionOpener2.addEnvironment(this.environment.getBox());
                    this.rootShell = ShellSessions.open(sessionOpener2);
                } else {
                    sessionOpener = new SessionOpener();
                        DatabasesWorker databasesWorker = (DatabasesWorker) ((DismissListener) this.sourceProvider).target;
                        SqliteAppletSet appletSet = databasesWorker.toolProvider.get();
                        PelraRen pelraRen = databasesWorker.getPelraRen();
                        sessionOpener2 = sessionOpener;
                        sessionOpener2.addEnvironment(appletSet);
                        sessionOpener2.addEnvironment(pelraRen);
                        sessionOpener2.root = true;
                        this.rootShell = ShellSessions.open(sessionOpener2);
                }
            }
            // A session opened earlier is returned even if root access has since been lost.
            sessionHandle = this.rootShell;
        }
        return sessionHandle;
    }

    // Uses the root shell only while root access is available
    public final SessionHandle getShell() {
        SessionHandle nonRootShell;
        synchronized (this) {
            // Java's reentrant locking lets the nested getter take the same monitor again, so the
            // root check here and the one inside getRootShell happen under a single lock.
            if (this.rootAccess.getRootContext().hasRoot()) {
                nonRootShell = getRootShell();
            } else {
                nonRootShell = getNonRootShell();
            }
        }
        return nonRootShell;
    }

    public final SessionHandle getNonRootShell() {
        SessionHandle sessionHandle;
        synchronized (this) {
            // Opened once and reused until close or cancel clears it.
            if (this.shell == null) {
                if (this.sourceProvider == null) {
                    SessionOpener sessionOpener = new SessionOpener();
                    sessionOpener.root = false;
                    sessionOpener.addEnvironment(this.environment.getBox());
                    this.shell = ShellSessions.open(sessionOpener);
                } else {
                    SessionOpener sessionOpener = new SessionOpener();
                        DatabasesWorker databasesWorker = (DatabasesWorker) ((DismissListener) this.sourceProvider).target;
                        sessionOpener.addEnvironment(databasesWorker.toolProvider.get());
                        sessionOpener.addEnvironment(databasesWorker.getPelraRen());
                        sessionOpener.root = false;
                        this.shell = ShellSessions.open(sessionOpener);
                }
            }
            sessionHandle = this.shell;
        }
        return sessionHandle;
    }

    public final SessionHandle getExecutionContext() {
        return getShell();
    }

    public final SessionHandle getSession() {
        return getShell();
    }

    public final SessionHandle rootSession() {
        return getRootShell();
    }

    public final SessionHandle userSession() {
        return getNonRootShell();
    }

    public final boolean isRooted() {
        boolean rooted;
        synchronized (this) {
            // Reads the root state under the lock, so the read is ordered with the session
            // getters.
            rooted = this.rootAccess.getRootContext().hasRoot();
        }
        return rooted;
    }

    public interface SessionSource {
    }

    /**
     * listener is optional. Leaving it null selects the environment-box path when sessions
     * are opened.
     */
    public static final class Builder {
        public final RootManager rootAccess;
        public final PelraRenSource environment;
        public SessionSource listener;

        public Builder(RootManager rootAccess, PelraRenSource environment) {
            this.rootAccess = rootAccess;
            this.environment = environment;
        }
    }
}
