package app.apps;

import android.content.Context;
import android.content.pm.PackageInfo;

import eu.lorvebex.sdn.App;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import logging.Logger2;

/**
 * The installed packages, keyed by package name. A list is read through the IPC funnel once per
 * request flags and served from the cache while it is younger than the request's acceptable age.
 */
public final class AppRepository {
    public static final String TAG = App.logTag("AppRepository");

    public final Context context;
    public final IpcFunnel ipcFunnel;
    /**
     * There is one snapshot per request. The equals and hashCode of AppsRequest decide which
     * requests share a snapshot.
     */
    public final HashMap<AppsRequest, Snapshot> cache = new HashMap<>();

    public AppRepository(Context context, IpcFunnel ipcFunnel) {
        this.context = context;
        this.ipcFunnel = ipcFunnel;
    }

    /**
     * synchronized makes every load run one at a time, even for different requests. Concurrent
     * callers with the same request reuse one load.
     */
    public synchronized Map<String, PackageModel> getPackages(AppsRequest request) {
        Snapshot snapshot = cache.get(request);
        long now = System.currentTimeMillis();
        // A snapshot exactly acceptableAge old is still served. Example: with acceptableAge 5000,
        // a list loaded at 10000 is served at 15000 and reloaded at 15001.
        if (snapshot == null || now - snapshot.time > request.acceptableAge) {
            LinkedHashMap<String, PackageModel> packages = new LinkedHashMap<>();
            for (PackageInfo info : ipcFunnel.execute(new IpcFunnel.InstalledPackagesRequest(request.flags))) {
                // A package name listed twice keeps its first position but the later info.
                packages.put(info.packageName, new AndroidPackage2(info));
            }
            // The same map instance goes to every caller until it expires, so it is made
            // read-only.
            snapshot = new Snapshot(now, Collections.unmodifiableMap(packages));
            cache.put(request, snapshot);
            Logger2.tag(TAG).debug("Loaded %d packages for %s", packages.size(), request);
        }
        return snapshot.packages;
    }

    public Map<String, PackageModel> getApps(AppsRequest request) {
        return getPackages(request);
    }

    public Map<String, PackageModel> load(AppsRequest request) {
        return getPackages(request);
    }

    public Map<String, PackageModel> loadL(AppsRequest request) {
        return getPackages(request);
    }

    /** Drops every cached list, so the next request reads the packages again. */
    public synchronized void reset() {
        cache.clear();
    }

    public static final class Snapshot {
        public final long time;
        public final Map<String, PackageModel> packages;

        public Snapshot(long time, Map<String, PackageModel> packages) {
            this.time = time;
            this.packages = packages;
        }
    }
}
