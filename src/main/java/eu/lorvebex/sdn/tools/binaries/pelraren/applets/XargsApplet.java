/*
 * Checks whether a binary's xargs applet really works and builds xargs command prefixes from flag
 * objects. Factory.isSupported pipes a quoted path into xargs running stat, then confirms that -0
 * keeps input containing a newline as one argument. create calls it once for the user session with
 * the environment's user root and, when a root session exists, once with the data root. It derives
 * the scope from the two results. Instance.buildArgs joins Arg flags after the applet command.
 */
package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;

import applet.Applet;
import applet.AppletScope;

import app.di.SDMEnvironment;

import factory.AppletFactory;

import core.task.PathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger2;

import app.shell4.ShellPath;

import app.pelraren.PelraRen;

import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;

public interface XargsApplet extends Applet {

    String buildArgs(List<Arg> args);

    final class Factory extends AppletFactory<PelraRen> {
        /**
         * Log tag for the probe messages, made by appending to the shared PelraRen tag.
         */
        public static final String TAG = PelraRen.TAG + "Xargs:Factory";

        public Factory(SDMEnvironment sdmEnvironment) {
            super(sdmEnvironment);
        }

        /**
         * Returns true only when three things hold: the stat pipeline exits 0 and prints a line
         * containing the path, its errors contain no permission-denied line, and the -0 test
         * prints abc and def as its first two lines.
         */
        public static boolean isSupported(ShellSession.SessionHandle sessionHandle, PathUtils supportedPath, Binary binary) {
            String xargs = binary.getAppletPath("xargs");
            Shell.ShellOutput output = Shell.create("echo " + ShellPath.quote(supportedPath) + " | " + xargs + " " + binary.getAppletPath("stat")).run(sessionHandle);
            if (output.exitCode == 0) {
                boolean foundPath = false;
                for (String line : output.output) {
                    if (line.contains(supportedPath.getPath())) {
                        foundPath = true;
                    }
                }
                if (!foundPath) {
                    return false;
                }

                boolean permDenied = false;
                for (String line : output.errors) {
                    if (line.contains(": Permission denied")) {
                        permDenied = true;
                    }
                }
                if (permDenied) {
                    return false;
                }
            } else {
                // On a non-zero exit, two known kernel messages are logged for diagnosis before
                // returning false; any other failure returns false without logging.
                for (String line : (ArrayList<String>) output.getAllOutput()) {
                    if (line.contains("No child processes")) {
                        Logger2.tag(TAG).log("Kernel has ECHILD issue");
                    } else if (line.contains("Bad system call")) {
                        Logger2.tag(TAG).log("Bad system call (Issue #834)");
                    }
                }
                return false;
            }

            // xargs -0 must keep newline-separated input as a single argument
            Shell.ShellOutput testCmd = Shell
                    .create("echo 'abc\ndef' | " + xargs + " -0 " + binary.getAppletPath("echo"))
                    .run(sessionHandle);
            List<String> out = testCmd.output;
            // Without -0 support, xargs splits on whitespace and echo prints abc def on one line,
            // so the output has fewer than two lines and the check fails.
            if (testCmd.exitCode != 0 || out.size() < 2) {
                Logger2.tag(TAG).log("Xargs doesn't support -0");
                return false;
            }
            if (!out.get(0).equals("abc") || !out.get(1).equals("def")) {
                Logger2.tag(TAG).log("xargs -0 yielded unexpected output");
                return false;
            }


            return true;
        }

        @Override
        public final Applet create(Binary binary, ShellSession.SessionHandle userWaitSession, ShellSession.SessionHandle rootWaitSession) {
            AppletScope scope = null;
            if (isSupported(userWaitSession, environment.userRoot(), binary)) {
                scope = AppletScope.USER;
            }
            // Root is probed against the data root rather than the user root, and the && skips
            // that probe when there is no root session.
            if (rootWaitSession != null && isSupported(rootWaitSession, SDMEnvironment.dataRoot(), binary)) {
                scope = scope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
            }

            if (scope == null) {
                return null;
            }

            return new Instance(binary, scope);
        }

        @Override
        public final String toString() {
            return "Xargs:Factory";
        }


        public static class Instance extends ExecutableApplet implements XargsApplet {
            public Instance(Binary binary, AppletScope appletScope) {
                super(binary, "xargs", appletScope);
            }

            @Override
            public final String buildArgs(List<Arg> args) {
                StringBuilder builder = new StringBuilder();
                // A null or empty list still yields the command followed by one space.
                if (args != null && !args.isEmpty()) {
                    for (Iterator<Arg> iter = args.iterator(); iter.hasNext(); ) {
                        Arg arg = iter.next();
                        builder.append(arg.toString());
                        if (iter.hasNext()) {
                            builder.append(" ");
                        }
                    }
                }
                // Example: a list of NoRunEmptyArg then NullDelimArg gives the command followed by
                // -r -0, with single spaces between the parts.
                return getCommand() + " " + builder.toString();
            }
        }
    }

    final class MaxSizeArg extends Arg {
        /**
         * Fixed limit written out by toString as -s 65536; it cannot be set per instance.
         */
        public final long size = 65536L;

        @Override
        public final String toString() {
            return "-s " + this.size;
        }
    }

    final class NoRunEmptyArg extends Arg {
        @Override
        public final String toString() {
            return "-r";
        }
    }

    final class NullDelimArg extends Arg {
        @Override
        public final String toString() {
            return "-0";
        }
    }

    /**
     * Base type for flags; each subclass supplies its flag text through toString, which is what
     * buildArgs appends.
     */
    class Arg {}
}
