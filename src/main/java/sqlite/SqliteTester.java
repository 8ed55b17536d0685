/*
 * Tells the binary builder how to check a sqlite binary and turn it into applets. createBinary
 * reads a version string through a user shell and tries a root shell only as a fallback.
 * createApplets runs each factory against a user session and, in root mode, a root session.
 * isComplete checks that every factory produced an applet for each scope that is needed, and
 * createAppletSet wraps the applets in a SqliteAppletSet. Each method closes the sessions it
 * opened in a finally block.
 */
package sqlite;

import app.di.SDMEnvironment;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.shell.ShellSessions;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.BinaryDefinition;
import eu.lorvebex.sdn.tools.binaries.sqlite.applets.Sqlite3;

import java.util.HashSet;

import logging.Logger;

import applet.Applet;
import applets.AppletManager;
import applet.AppletScope;

import factory.AppletFactory;

public final class SqliteTester implements BinaryDefinition<SqliteAppletSet> {
    public static final String TAG = App.d("Binary:SqliteTester");
    /**
     * Holds the single Sqlite3 factory; the number of factories is the target count in isComplete.
     */
    public final HashSet<AppletFactory> factories = new HashSet<>();

    public SqliteTester(SDMEnvironment preferences) {
        factories.add(new Sqlite3.Factory(preferences));
    }

    @Override
    public final Binary createBinary(StorageFile file, Binary.Type type, boolean rootMode) {
        Logger.tag(TAG).debug("Building binary %s (type=%s, root=%s)", file, type, rootMode);
        // Both handles start as null, so the finally block can pass both to close; rootSession is
        // still null there when no root attempt was made.
        ShellSession.SessionHandle userSession = null;
        ShellSession.SessionHandle rootSession = null;
        try {
            userSession = ShellSessions.open(new ShellSession.SessionOpener());
            String version = getVersion(userSession, file);
            // A root shell is tried only when root mode is on and the user shell gave no version.
            if (version == null && rootMode) {
                ShellSession.SessionOpener rootOpener = new ShellSession.SessionOpener();
                rootOpener.root = true;
                rootSession = ShellSessions.open(rootOpener);
                version = getVersion(rootSession, file);
            }

            if (version == null) {
                Logger.tag(TAG).warn("Couldn't determine version for %s", file);
                // A null return means no usable binary could be made from this file.
                return null;
            }
            Logger.tag(TAG).debug("Binary version %s", version);

            Binary binary = new Binary(file, type, version);
            return binary;
        } finally {
            ShellSessions.close(userSession);
            ShellSessions.close(rootSession);
        }
    }

    @Override
    public final HashSet<Applet> createApplets(Binary binary, boolean rootMode) {
        HashSet<Applet> applets = new HashSet<>();
        // The user session is always opened; without root mode the factories receive a null root
        // session.
        ShellSession.SessionHandle userSession = ShellSessions.open(new ShellSession.SessionOpener());
        ShellSession.SessionHandle rootSession = null;
        if (rootMode) {
            ShellSession.SessionOpener rootOpener = new ShellSession.SessionOpener();
            rootOpener.root = true;
            rootSession = ShellSessions.open(rootOpener);
        }
        try {
            for (AppletFactory factory : factories) {
                // A factory returns null when its applet test fails; such factories are logged and
                // left out of the set.
                Applet applet = factory.create(binary, userSession, rootSession);
                if (applet != null) {
                    applets.add(applet);
                    Logger.tag(TAG).debug("Applet test passed (binary=%s, compat=%s): %s", binary, applet.getScope(), factory);
                } else {
                    Logger.tag(TAG).warn("Applet test failed (binary=%s): %s", binary, factory);
                }
            }
        } finally {
            ShellSessions.close(userSession);
            ShellSessions.close(rootSession);
        }
        return applets;
    }

    @Override
    public final boolean isComplete(HashSet<Applet> applets, boolean rootEnabled) {
        HashSet<Applet> userApplets = new HashSet<>();
        HashSet<Applet> rootApplets = new HashSet<>();
        for (Applet applet : applets) {
            // USER applets count only for user mode, ROOT applets only for root mode, and applets
            // of any other scope for both.
            if (applet.getScope() == AppletScope.USER) {
                userApplets.add(applet);
            } else {
                // applets that are neither user- nor root-only count for both modes
                if (applet.getScope() != AppletScope.ROOT) {
                    userApplets.add(applet);
                }
                rootApplets.add(applet);
            }
        }
        int factories = this.factories.size();
        // For example, with one factory and one USER applet the user count is 1 == 1, but with
        // rootEnabled the root count of 0 makes the result incomplete.
        boolean complete = userApplets.size() == factories;
        if (rootEnabled) {
            complete = complete && rootApplets.size() == factories;
        }
        return complete;
    }

    @Override
    public final SqliteAppletSet createAppletSet(HashSet<Applet> applets) {
        return new SqliteAppletSet(applets);
    }

    public final String getVersion(ShellSession.SessionHandle handle, StorageFile binary) {
        Logger.tag(TAG).debug("Loading sqlite version of '%s'", binary);
        String[] command;
        if (binary != null) {
            // Both version flags are tried as two commands; without a file, a system property is
            // read instead.
            command = new String[]{binary.getPath() + " --version", binary.getPath() + " -version"};
        } else {
            command = new String[]{"getprop ro.build.id"};
        }
        Shell.ShellOutput sl = Shell.run(command).withSession(handle);
        // Only the first output line is used as the version; empty output gives null, which
        // createBinary treats as "no version".
        return sl.lines.isEmpty() ? null : sl.lines.get(0);
    }
}
