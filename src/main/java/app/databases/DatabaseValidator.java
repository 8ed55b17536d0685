package app.databases;

import android.text.TextUtils;

import java.io.IOException;

import app.core.RootManager;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.shell.ShellSessions;
import applet.AppletScope;
import core.task.StorageFile;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.sqlite.applets.Sqlite3;
import logging.Logger2;
import shell.ShellFactory;

/**
 * Checks and vacuums database files with the sqlite3 applet, in a root shell when there is root
 * and the applet works there.
 */
public final class DatabaseValidator {
    public static final String TAG = App.logTag("Databases", "Validator");
    public final ShellFactory shellFactory;
    public final Sqlite3 sqlite3;
    public final PelraRen box;
    public final RootManager rootManager;
    /**
     * Unarmed, nothing is vacuumed and each database only counts as processed.
     */
    public boolean armed = true;

    public DatabaseValidator(ShellFactory shellFactory, Sqlite3 sqlite3, PelraRen box, RootManager rootManager) {
        this.shellFactory = shellFactory;
        this.sqlite3 = sqlite3;
        this.box = box;
        this.rootManager = rootManager;
    }

    /**
     * True when sqlite3 can read the file as a database.
     */
    public boolean isValid(StorageFile file) throws IOException {
        // Any nonzero exit counts as invalid and the output is not looked at; a shell failure
        // throws IOException instead.
        return run(sqlite3.check(file)).exitCode == 0;
    }

    /**
     * Vacuums the database and sets its state: PROCESSED, SKIPPED when it needs a collation that
     * only its app defines, else FAILED with sqlite3's message. True when it was processed.
     */
    public boolean vacuum(Database database) throws IOException {
        // Checked before anything else, so unarmed no shell is opened at all.
        if (!armed) {
            Logger2.tag(TAG).debug("Not armed, not vacuuming %s", database);
            database.state = Database.State.PROCESSED;
            return true;
        }
        Shell.Result result = run(sqlite3.vacuum(database.path));
        if (result.exitCode == 0) {
            database.state = Database.State.PROCESSED;
            // Clears the message left by an earlier failed attempt.
            database.message = null;
        } else {
            database.message = TextUtils.join("\n", result.getMergedOutput());
            // Any output mentioning "collation", matched case-sensitively, counts as skipped
            // rather than failed.
            database.state = database.message.contains("collation") ? Database.State.SKIPPED : Database.State.FAILED;
            Logger2.tag(TAG).warn("Vacuum failed for %s: %s", database, database.message);
        }
        return database.state == Database.State.PROCESSED;
    }

    private Shell.Result run(String command) throws IOException {
        ShellSession.SessionOpener opener = new ShellSession.SessionOpener();
        // Root only when the device is rooted and the applet's scope covers root; otherwise a
        // normal shell.
        opener.root = rootManager.getRootContext().isRooted() && sqlite3.getScope().covers(AppletScope.ROOT);
        // A new session for every command, closed in finally even when the run throws.
        ShellSession.SessionHandle session = ShellSessions.open(opener);
        try {
            return Shell.of(command).run(session);
        } finally {
            ShellSessions.close(session);
        }
    }
}
