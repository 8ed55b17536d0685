package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import android.util.Pair;

import applet.Applet;
import applet.AppletScope;
import app.di.SDMEnvironment;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import app.shell4.ShellPath;
import core.task.StorageFile;
import eu.lorvebex.sdn.tools.binaries.core.BinaryContext;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import factory.AppletFactory;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds du commands and reads their lines ("<size>\t<path>").
 */
public interface DuApplet extends Applet {

    Shell.ShellResult summarize(StorageFile file, Set<Option> options);

    /**
     * The size in bytes and the path of an output line, or null for a line that isn't one.
     */
    Pair<Long, String> measure(String line);

    enum Option {
        /** One total per argument. */
        SUMMARIZE("-s"),
        /** Sizes in units of 1024 bytes. */
        K_BYTE_UNITS("-k");

        public final String flag;

        Option(String flag) {
            this.flag = flag;
        }
    }

    final class Factory extends AppletFactory<PelraRen> {
        public Factory(SDMEnvironment environment) {
            super(environment);
        }

        @Override
        public Applet create(BinaryContext context, ShellSession.SessionHandle userSession, ShellSession.SessionHandle sessionHandle) {
            AppletScope scope = null;
            // The help line is built again for each session. A pass in the user session gives
            // USER; a later root pass upgrades it to ALL, or gives ROOT on its own.
            if (Shell.of(context.binaryPath("du") + " --help").run(userSession).exitCode == 0) {
                scope = AppletScope.USER;
            }
            if (sessionHandle != null && Shell.of(context.binaryPath("du") + " --help").run(sessionHandle).exitCode == 0) {
                scope = scope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
            }
            return scope == null ? null : new Instance(context, scope);
        }

        @Override
        public String toString() {
            return "Du:Factory";
        }

        public static class Instance extends ExecutableApplet implements DuApplet {
            /**
             * Matches a whole line: leading digits, whitespace, then the rest as the path, which
             * may hold spaces.
             */
            public static final Pattern LINE = Pattern.compile("^(\\d+)\\s+(.+)$");

            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "du", appletScope);
            }

            @Override
            public Shell.ShellResult summarize(StorageFile file, Set<Option> options) {
                StringBuilder command = new StringBuilder(getInvocation());
                // Flags follow the set's iteration order, and the file path always comes last.
                for (Option option : options) {
                    command.append(' ').append(option.flag);
                }
                return Shell.command(command.append(' ').append(ShellPath.path(file)).toString());
            }

            @Override
            public Pair<Long, String> measure(String line) {
                Matcher matcher = LINE.matcher(line);
                if (!matcher.matches()) {
                    return null;
                }
                // A digit run too long for a long throws NumberFormatException instead of
                // returning null. Example: "12\t/sdcard/a b" gives 12288 bytes and "/sdcard/a b".
                long size = Long.parseLong(matcher.group(1));
                // du counts in units of 1024 bytes, with -k and by default.
                return new Pair<>(size * 1024L, matcher.group(2));
            }
        }
    }
}
