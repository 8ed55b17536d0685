package eu.lorvebex.sdn.tools.binaries.sqlite.applets;

import applet.Applet;
import applet.AppletScope;
import app.di.SDMEnvironment;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.shell4.ShellPath;
import core.task.StorageFile;
import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import factory.AppletFactory;
import sqlite.SqliteAppletSet;

/**
 * The sqlite3 tool: builds the commands that check and compact a database file.
 */
public interface Sqlite3 extends Applet {

    /**
     * Rebuilds the database file, dropping its free pages.
     */
    String vacuum(StorageFile database);

    /**
     * Reads the database file's header without changing it; fails unless it is an SQLite database.
     */
    String check(StorageFile database);

    final class Factory extends AppletFactory<SqliteAppletSet> {
        public Factory(SDMEnvironment environment) {
            super(environment);
        }

        @Override
        public Applet create(Binary binary, ShellSession.SessionHandle userSession, ShellSession.SessionHandle rootSession) {
            // The file is named like the applet, so on a file named sqlite3 the call is just the
            // file's path. An exit code of 0 from -version counts as a pass.
            String code = binary.getAppletPath("sqlite3") + " -version";
            AppletScope scope = null;
            if (Shell.of(code).run(userSession).exitCode == 0) {
                scope = AppletScope.USER;
            }
            // A root pass after a user pass gives ALL, a root pass alone gives ROOT, and neither
            // gives null.
            if (rootSession != null && Shell.of(code).run(rootSession).exitCode == 0) {
                scope = scope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
            }
            return scope == null ? null : new Instance(binary, scope);
        }

        @Override
        public String toString() {
            return "Sqlite3:Factory";
        }

        public static class Instance extends ExecutableApplet implements Sqlite3 {
            public Instance(Binary binary, AppletScope appletScope) {
                super(binary, "sqlite3", appletScope);
            }

            @Override
            public String vacuum(StorageFile database) {
                // The SQL is passed as a single-quoted second argument after the database path.
                return getInvocation() + " " + ShellPath.path(database) + " 'VACUUM;'";
            }

            @Override
            public String check(StorageFile database) {
                // -readonly keeps this check from writing to the file. The path comes before the
                // quoted SQL.
                return getInvocation() + " -readonly " + ShellPath.path(database) + " 'PRAGMA schema_version;'";
            }
        }
    }
}
