package app.pelraren;

import app.di.SDMEnvironment;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.shell.ShellSessions;

import applet.Applet;
import applet.AppletScope;

import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.BinaryDefinition;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.ChmodApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.CpApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.DuApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.EchoApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.FindApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.GrepApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.KillApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MkdirApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MountApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.MvApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.PidofApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.PsApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.RmApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.RmdirApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.TestApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.TouchApplet;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.XargsApplet;

import factory.AppletFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import logging.Logger2;

/**
 * Tests a binary and each of the box's applets on it.
 */
public final class PelraRenTester implements BinaryDefinition<PelraRen> {
    public static final String TAG = App.logTag("Binary", "PelraRenTester");
    /**
     * The types that isComplete requires. This list must stay in step with the factories built in
     * the constructor, or a type is required that nothing creates, or one is created but never
     * checked.
     */
    public static final List<Class> APPLETS = Arrays.<Class>asList(EchoApplet.class, FindApplet.class, GrepApplet.class, KillApplet.class,
            MkdirApplet.class, MountApplet.class, MvApplet.class, PidofApplet.class, PsApplet.class, RmApplet.class, RmdirApplet.class,
            TestApplet.class, TouchApplet.class, XargsApplet.class, CpApplet.class, DuApplet.class, ChmodApplet.class);
    public final List<AppletFactory<PelraRen>> factories;

    public PelraRenTester(SDMEnvironment environment) {
        // Each factory tests its applet against the binary and yields null when the test fails.
        factories = Arrays.<AppletFactory<PelraRen>>asList(new EchoApplet.Factory(environment), new FindApplet.Factory(environment),
                new GrepApplet.Factory(environment), new KillApplet.Factory(environment), new MkdirApplet.Factory(environment),
                new MountApplet.Factory(environment), new MvApplet.Factory(environment), new PidofApplet.Factory(environment),
                new PsApplet.Factory(environment), new RmApplet.Factory(environment), new RmdirApplet.Factory(environment),
                new TestApplet.Factory(environment), new TouchApplet.Factory(environment), new XargsApplet.Factory(environment),
                new CpApplet.Factory(environment), new DuApplet.Factory(environment), new ChmodApplet.Factory(environment));
    }

    /**
     * A binary file is taken when it answers --help, its first line being the version; the
     * shell's own commands need no file.
     */
    @Override
    public Binary createBinary(StorageFile file, Binary.Type type, boolean rootMode) {
        // A null file stands for the shell's built-in commands. This binary is always accepted,
        // with "shell" as its version.
        if (file == null) {
            return new Binary(null, type, "shell");
        }
        ShellSession.SessionHandle session = ShellSessions.open(new ShellSession.SessionOpener());
        try {
            Shell.ShellOutput output = Shell.command(file.getPath() + " --help").run(session);
            // A failing run is retried with root only in root mode. Without root mode a non-zero
            // exit rejects the file straight away.
            if (output.exitCode != 0 && rootMode) {
                ShellSession.SessionOpener rootOpener = new ShellSession.SessionOpener();
                rootOpener.root = true;
                output = Shell.command(file.getPath() + " --help").execute(rootOpener.build());
            }
            if (output.exitCode != 0) {
                Logger2.tag(TAG).warn("%s doesn't run: %s", file, output);
                return null;
            }
            // A run with no output is still accepted, with an empty version.
            String version = output.output.isEmpty() ? "" : output.output.get(0);
            return new Binary(file, type, version);
        } finally {
            ShellSessions.close(session);
        }
    }

    @Override
    public HashSet<Applet> createApplets(Binary binary, boolean rootMode) {
        HashSet<Applet> applets = new HashSet<>();
        ShellSession.SessionHandle userSession = ShellSessions.open(new ShellSession.SessionOpener());
        // Stays null without root mode, so factories are handed no root session and can offer only
        // user applets.
        ShellSession.SessionHandle rootSession = null;
        if (rootMode) {
            ShellSession.SessionOpener rootOpener = new ShellSession.SessionOpener();
            rootOpener.root = true;
            rootSession = ShellSessions.open(rootOpener);
        }
        try {
            for (AppletFactory<PelraRen> factory : factories) {
                Applet applet = factory.create(binary, userSession, rootSession);
                // A failed test is only logged. The box is built from whatever passed, and
                // isComplete decides whether that is enough.
                if (applet != null) {
                    applets.add(applet);
                } else {
                    Logger2.tag(TAG).debug("Applet test failed (binary=%s): %s", binary, factory);
                }
            }
        } finally {
            // Both sessions are closed even when a factory throws.
            ShellSessions.close(userSession);
            ShellSessions.close(rootSession);
        }
        return applets;
    }

    /**
     * Complete when every applet works without root and, with root enabled, with root too.
     */
    @Override
    public boolean isComplete(HashSet<Applet> applets, boolean rootEnabled) {
        // A throwaway box, used only for its applet lookup by scope.
        PelraRen box = new PelraRen(applets);
        // Every listed type needs a user-scope applet. With rootEnabled it needs a root-scope
        // applet as well, and the first gap returns false.
        for (Class type : APPLETS) {
            if (box.getApplet(type, AppletScope.USER) == null) {
                return false;
            }
            if (rootEnabled && box.getApplet(type, AppletScope.ROOT) == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public PelraRen createAppletSet(HashSet<Applet> applets) {
        return new PelraRen(applets);
    }
}
