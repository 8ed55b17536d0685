/*
 * Builds ps commands that list chosen columns for every process, and parses each output line back
 * into typed values. buildColumns and matchColumns must get the same column list in the same
 * order, because the -eo field order decides which regex group holds which column. The factory
 * probes ps --help in the user session and the optional root session to set the scope, and returns
 * null when both fail.
 */
package eu.lorvebex.sdn.tools.binaries.pelraren.applets;

import applet.Applet;
import applet.AppletScope;
import app.di.SDMEnvironment;
import eu.lorvebex.sdn.tools.binaries.core.BinaryContext;
import eu.lorvebex.sdn.tools.binaries.core.ExecutableApplet;
import factory.AppletFactory;
import logging.Logger2;
import app.pelraren.PelraRen;
import app.rx.callbacks.Shell;
import app.rx.callbacks.ShellSession;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface PsApplet extends Applet {

    /**
     * Log tag used by the column parsers when a value is larger than the int range.
     */
    String TAG = PelraRen.TAG + "Ps";

    String buildColumns(List<Column> columns);

    HashMap matchColumns(List<Column> columns, String line);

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
            String binPath = context.binaryPath("ps");
            AppletScope myAppletScope = null;

            String code = binPath + " --help";
            Shell.ShellOutput shellOutput = Shell.of(code).run(userSession);
            if (shellOutput.exitCode == 0) {
                myAppletScope = AppletScope.USER;
            }

            if (sessionHandle != null) {
                shellOutput = Shell.of(code).run(sessionHandle);
                if (shellOutput.exitCode == 0) myAppletScope = myAppletScope == AppletScope.USER ? AppletScope.ALL : AppletScope.ROOT;
            }

            if (myAppletScope == null) {
                return null;
            }

            return new Instance(context, myAppletScope);
        }

        @Override
        public String toString() {
            return "Ps:Factory";
        }

        public static class Instance extends ExecutableApplet implements PsApplet {

            /**
             * Regex fragment for each column: digits for uid and pid, and a lazy any-character
             * match for args. Because the full pattern is anchored with $, the args fragment ends
             * up taking the rest of the line.
             */
            public static final HashMap<Column, String> columnPatterns = new HashMap<>();
            /**
             * Compiled patterns keyed by column list, so repeated calls with equal lists reuse one
             * Pattern. The map belongs to each instance and gains one entry per distinct list.
             */
            public final HashMap<List<Column>, Pattern> patternCache = new HashMap<>();

            static {
                columnPatterns.put(Column.USER, "([\\d]+)");
                columnPatterns.put(Column.PID, "([\\d]+)");
                columnPatterns.put(Column.ARGS, "([\\W\\w]*?)");
            }

            public Instance(BinaryContext context, AppletScope appletScope) {
                super(context, "ps", appletScope);
            }

            @Override
            public String buildColumns(List<Column> columns) {
                StringBuilder sb = new StringBuilder();
                if (!columns.isEmpty()) {
                    sb.append("-eo ");
                    for(int index = 0; index < columns.size(); index++) {
                        Column column = columns.get(index);
                        sb.append(column.label);
                        if (index < columns.size() - 1) sb.append(",");
                    }
                }
                return getInvocation() + " " + sb.toString();
            }

            @Override
            public HashMap matchColumns(List<Column> columns, String line) {
                Pattern pattern = patternCache.get(columns);
                if (pattern == null) {
                    StringBuilder patternBuilder = new StringBuilder();
                    patternBuilder.append("^(?:\\s*)");

                    Iterator<Column> columnIter = columns.iterator();
                    while (columnIter.hasNext()) {
                        Column column = columnIter.next();
                        String group = columnPatterns.get(column);
                        patternBuilder.append(group);

                        if (columnIter.hasNext()) patternBuilder.append("(?:\\s*)");
                    }

                    patternBuilder.append("$");
                    pattern = Pattern.compile(patternBuilder.toString());
                    patternCache.put(columns, pattern);
                }

                HashMap<Column, Object> results = new HashMap<>();
                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    for (int index = 0; index < columns.size(); index++) {
                        Column column = columns.get(index);
                        Object parsedValue = matcher.group(index + 1);
                        if (column.parser != null) {
                            parsedValue = column.parser.parse((String) parsedValue);
                        }
                        results.put(column, parsedValue);
                    }
                }

                return results;
            }
        }
    }

    enum Column {
        USER("uid", new ValueParser() {
            @Override
            public Object parse(String rawValue) {
                // The regex lets only digits reach this parser, so parseLong fails only if the
                // digits overflow a long. Values above Integer.MAX_VALUE are logged but still
                // returned as a Long.
                long value = Long.parseLong((String) rawValue);
                if (value > Integer.MAX_VALUE) {
                    Logger2.tagged(TAG).log(" UID=%d (>Int.MAX)", value);
                }
                return value;
            }
        }),
        PID("pid", new ValueParser() {
            @Override
            public Object parse(String rawValue) {
                long value = Long.parseLong((String) rawValue);
                if (value > Integer.MAX_VALUE) {
                    Logger2.tagged(TAG).log(" PID=%d (>Int.MAX)", value);
                }
                return value;
            }
        }),
        /**
         * Without a parser, args is stored as the raw matched String.
         */
        ARGS("args", null);

        public final String label;
        public final ValueParser parser;

        Column(String label, ValueParser parser) {
            this.label = label;
            this.parser = parser;
        }

        @Override
        public String toString() {
            return label;
        }

        public interface ValueParser {
            public Object parse(String rawValue);
        }
    }

}
