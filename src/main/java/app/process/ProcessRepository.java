package app.process;

import android.app.ActivityManager;
import android.content.Context;

import app.apps.AppRepository;
import app.apps.AppsRequest;
import app.pelraren.PelraRen;
import app.root.RootContext;
import app.rx.callbacks.Shell;
import app.shell4.ShellSource;

import eu.lorvebex.sdn.App;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;

/**
 * Lists the running processes per package. With root every process is read from ps; without root
 * the activity manager tells what it lets this app see.
 */
public final class ProcessRepository {
    public static final String TAG = App.logTag("ProcessRepository");
    /**
     * Takes the leading pid and the first word of args. For "  1234 com.example:remote --x" that
     * gives pid 1234 and name "com.example:remote". The "PID ARGS" header has no digits, so it
     * never matches.
     */
    public static final Pattern PS_LINE = Pattern.compile("^\\s*(\\d+)\\s+(\\S+).*$");

    public final Context context;
    public final RootContext rootContext;
    public final AppRepository appRepository;
    public final PelraRen pelraRen;
    public final ShellSource shellSource;

    public ProcessRepository(Context context, RootContext rootContext, AppRepository appRepository, PelraRen pelraRen, ShellSource shellSource) {
        this.context = context;
        this.rootContext = rootContext;
        this.appRepository = appRepository;
        this.pelraRen = pelraRen;
        this.shellSource = shellSource;
    }

    public HashMap<String, ProcessInfo> load() throws IOException {
        HashMap<String, ProcessInfo> processes = new HashMap<>();
        if (rootContext.isRooted()) {
            // Only the keys are used. They keep system daemons and other non-package processes out
            // of the map.
            Map<String, ?> packages = appRepository.getPackages(AppsRequest.AGE_ONE);
            Shell.Result result = Shell.run("ps -A -o pid,args").execute(shellSource.getRootShell());
            // A failed ps fails the whole load, and find turns that into null.
            if (result.exitCode != 0) throw new IOException("ps failed: " + result.errors());
            for (String line : result.output) {
                Matcher matcher = PS_LINE.matcher(line);
                if (!matcher.matches()) continue;
                String name = matcher.group(2);
                // A service process is named after its package, e.g. "com.example:remote".
                String packageName = name.contains(":") ? name.substring(0, name.indexOf(':')) : name;
                // The part before the first ':' must be a known package name exactly. Commands
                // given as paths or with other prefixes are dropped.
                if (packages.containsKey(packageName)) {
                    add(processes, packageName, Long.parseLong(matcher.group(1)), name);
                }
            }
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> running = activityManager.getRunningAppProcesses();
            if (running != null) {
                for (ActivityManager.RunningAppProcessInfo info : running) {
                    // One process can serve several packages. It is then added under each of them
                    // with the same pid.
                    if (info.pkgList == null) continue;
                    for (String packageName : info.pkgList) {
                        add(processes, packageName, info.pid, info.processName);
                    }
                }
            }
        }
        Logger2.tag(TAG).debug("Loaded processes of %d packages", processes.size());
        return processes;
    }

    /**
     * Creates the package's ProcessInfo on first use and appends entries in the order they are
     * found. The same pid may be added more than once.
     */
    public static void add(HashMap<String, ProcessInfo> processes, String packageName, long pid, String name) {
        ProcessInfo info = processes.get(packageName);
        if (info == null) {
            info = new ProcessInfo(packageName);
            processes.put(packageName, info);
        }
        info.processEntries.add(new ProcessInfo.Entry(pid, name));
    }

    /** The processes of one package, or null when none runs. */
    public ProcessInfo find(String packageName) {
        // Reloads every process on each call, so repeated lookups each run ps or query the
        // activity manager again.
        try {
            return load().get(packageName);
        } catch (IOException e) {
            Logger2.tag(TAG).warn(e);
            return null;
        }
    }

    /**
     * Same as find.
     */
    public ProcessInfo findByPackage(String packageName) {
        return find(packageName);
    }
}
