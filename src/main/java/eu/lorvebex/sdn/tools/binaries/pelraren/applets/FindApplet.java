/*
 * Builds find command lines. The factory probes find in the user shell against the app's files
 * directory and, when a root session exists, against the data root. A probe is accepted only when
 * it exits 0 and its output mentions the probed path. The instance turns a symlink mode, a target
 * and an ordered list of FindTerm objects into one command string, and each term renders its own
 * expression through toString.
 */
package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import applet.Applet;
import applet.AppletScope;
import app.di.SDMEnvironment;
import eu.lorvebex.sdn.tools.binaries.core.BinaryContext;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import factory.AppletFactory;
import app.shell4.ShellPath;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;
import core.task.StorageFile;

import java.util.ArrayList;
import java.util.Iterator;

public interface FindApplet extends Applet {

    String buildFind(SymlinkMode symlinkMode, StorageFile target, ArrayList<FindTerm> filters);

    final class Factory extends AppletFactory<PelraRen> {
        static {
            // touches PelraRen so it is initialized before this factory
            String tag = PelraRen.TAG;
        }

        public Factory(SDMEnvironment environment) {
            super(environment);
        }

        @Override
        public Applet create(BinaryContext context, ShellSession.SessionHandle userSession, ShellSession.SessionHandle sessionHandle) {
            AppletScope myAppletScope = null;

            // With -maxdepth 0, find reports only the start path itself, so a working binary
            // should print just this path.
            String path = environment.getFiles().getPath();
            String code = context.binaryPath("find") + " " + ShellPath.escape(path) + " -maxdepth 0 -print0";

            Shell.ShellOutput shellOutput = Shell.of(code).run(userSession);
            if (shellOutput.exitCode == 0) {
                // A zero exit alone is not enough: at least one output line must contain the
                // probed path. A find that exits cleanly but prints nothing leaves the scope
                // unset.
                boolean containsPath = false;
                for (String line : shellOutput.lines()) {
                    if (line.contains(path)) containsPath = true;
                }
                if (containsPath) myAppletScope = AppletScope.USER;
            }

            if (sessionHandle != null) {
                // The root probe uses the data root instead of the files path and is checked the
                // same way. Success turns USER into ALL, or otherwise sets ROOT.
                String rootPath = SDMEnvironment.dataRoot().getPath();
                code = context.binaryPath("find") + " " + ShellPath.escape(rootPath) + " -maxdepth 0 -print0";
                shellOutput = Shell.of(code).run(sessionHandle);
                if (shellOutput.exitCode == 0) {
                    boolean containsPath = false;
                    for (String line : shellOutput.lines()) {
                        if (line.contains(rootPath)) containsPath = true;
                    }
                    if (containsPath) myAppletScope = myAppletScope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
                }
            }

            if (myAppletScope == null) {
                return null;
            }

            return new Instance(context, myAppletScope);
        }

        @Override
        public String toString() {
            return "Find:Factory";
        }

        public static class Instance extends ExecutableApplet implements FindApplet {
            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "find", appletScope);
            }

            @Override
            public String buildFind(SymlinkMode symlinkMode, StorageFile target, ArrayList<FindTerm> filters) {
                StringBuilder symlinkModeBuilder = new StringBuilder();
                if (symlinkMode != null) {
                    symlinkModeBuilder.append("-").append(symlinkMode.flag).append(" ");
                }

                StringBuilder sb = new StringBuilder();
                if (!filters.isEmpty()) {
                    Iterator<FindTerm> iterator = filters.iterator();
                    while (iterator.hasNext()) {
                        sb.append(iterator.next().toString());
                        if (iterator.hasNext()) {
                            sb.append(" ");
                        }
                    }
                }

                return getInvocation() + " " + symlinkModeBuilder.toString() + ShellPath.path(target) + " " + sb.toString();
            }
        }
    }

    /**
     * Maps to find's -L, which follows all symlinks, and -H, which follows symlinks only for
     * command-line arguments. A null mode adds no flag.
     */
    enum SymlinkMode {
        ALL_SYMLINKS("L"),
        CMDLINE_SYMLINKS("H");;

        public final String flag;
        SymlinkMode(String flag) {
            this.flag = flag;
        }
    }

    /**
     * Base type for filter expressions. It adds nothing of its own, so each subclass's toString is
     * exactly the text buildFind inserts.
     */
    class FindTerm {

    }

    final class MinDepthFilter extends FindTerm {

        /**
         * The depth is fixed at 1, so this always renders "-mindepth 1", which leaves out the
         * start path itself.
         */
        public final int depth = 1;

        @Override
        public String toString() {
            return "-mindepth " + depth;
        }
    }

    final class MaxDepthFilter extends FindTerm {

        public final int depth;

        public MaxDepthFilter(int depth) {
            this.depth = depth;
        }

        @Override
        public String toString() {
            return "-maxdepth " + depth;
        }
    }

    final class TypeFilter extends FindTerm {

        public final int[] types;

        public TypeFilter(int... types) {
            this.types = types;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // An empty types array renders as an empty string, which buildFind still separates
            // with spaces.
            if (types.length > 0) {
                sb.append("-type ");
                for (int type : types) {
                    // every requested type is emitted as a regular file
                    sb.append("f");
                }
            }
            return sb.toString();
        }
    }

    final class PruneFilter extends FindTerm {

        public final String[] paths;

        public PruneFilter(String paths[]) {
            this.paths = paths;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (paths.length > 0) {
                sb.append("\\( ");
                for(int index = 0; index < paths.length; index++) {
                    String path = paths[index];
                    sb.append(" -path ").append(ShellPath.escape(path)).append(" ");
                    if (index < paths.length - 1) sb.append("-o");
                }
                sb.append(" \\) -prune -o");
            }
            return sb.toString();
        }
    }

    final class NameFilter extends FindTerm {

        public final String pattern;

        public NameFilter(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public String toString() {
            return "-name " + ShellPath.escape(pattern);
        }
    }

    final class NameIgnoreCaseFilter extends FindTerm {

        public final String pattern;

        public NameIgnoreCaseFilter(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public String toString() {
            return "-iname " + ShellPath.escape(pattern);
        }
    }

    final class ModifiedBeforeFilter extends FindTerm {

        public final int days;

        public ModifiedBeforeFilter(int days) {
            this.days = days;
        }

        @Override
        public String toString() {
            // find . -mtime +7
            return "-mtime +" + days;
        }
    }

    final class ModifiedWithinFilter extends FindTerm {

        public final int days;

        public ModifiedWithinFilter(int days) {
            this.days = days;
        }

        @Override
        public String toString() {
            // find . -mtime -7
            return "-mtime -" + days;
        }
    }

    final class PrintFilter extends FindTerm {

        @Override
        public String toString() {
            return "-print";
        }
    }

    final class Print0Filter extends FindTerm {

        @Override
        public String toString() {
            return "-print0";
        }
    }

}
