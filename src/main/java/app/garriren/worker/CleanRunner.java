package app.garriren.worker;

import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

import accessibility.CleanerSpecs;
import accessibility2.AccessibilityNodeInfoKt;
import accessibility2.BusyNodeRecovery;
import accessibility2.ClickAction;
import accessibility2.ClickableParentFinder;
import accessibility2.Crawler;
import accessibility2.PackageFilter;
import accessibility2.SettingsIntents;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.cleaner.AppJunk;
import app.cleaner.flyme.BaseSpecs;
import app.cleaner.flyme.ColorOsClearCacheSpecs;
import app.cleaner.flyme.FlymeCacheSpecs;
import app.cleaner.flyme.VivoApi29PlusSpecs;
import app.runner.ActionRunner;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.accessibility.core.ACCService;
import eu.lorvebex.sdn.accessibility.core.ACSSupportException;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import logging.Logger2;
import specs.AmigoCacheSpecs;
import specs.AsusCacheSpecs;
import specs.BlackberryCacheSpecs;
import specs.EmuiCacheSpecs;
import specs.FairphoneCacheSpecs;
import specs.HtcCacheSpecs;
import specs.HuaweiCacheSpecs;
import specs.JollaCacheSpecs;
import specs.LenovoCacheSpecs;
import specs.MiuiCacheSpecs;
import specs.OppoCacheSpecs;
import specs.SamsungCacheSpecs;
import specs.SonyCacheSpecs;
import specs.VivoCacheSpecs;
import specs.XiaomiCacheSpecs;
import specs.ZteCacheSpecs;

/**
 * Clears the private caches of a CleanPlan's apps in the accessibility service, one app after the
 * other, through the device's settings app. A user defined sequence of labels (settings) is
 * used instead of the device's specs when set.
 */
public final class CleanRunner {
    public static final String TAG = App.logTag("GarriRen", "ACS", "CleanRunner");
    public final ACCService service;

    public CleanRunner(ACCService service) {
        this.service = service;
    }

    public final CleanPlan.Builder run(CleanPlan plan) {
        CleanPlan.Builder result = new CleanPlan.Builder(plan);
        // The service is itself the Context used for settings and preferences.
        Context context = service;
        IpcFunnel ipcFunnel = new IpcFunnel(context);
        List<CleanerSpecs> allSpecs = knownSpecs(context, ipcFunnel);
        // Read once per run, so a change takes effect on the next run. A missing or blank sequence
        // means the device specs are used.
        String sequence = context.getSharedPreferences("garriren_settings", Context.MODE_PRIVATE).getString("garriren.acs.custom.sequence", null);
        Crawler crawler = new Crawler(service.state);
        int done = 0;
        for (AppJunk junk : plan.entries) {
            // Checked only between apps: the app in progress finishes first, and apps not reached
            // land in neither list.
            if (service.state.isCancelled()) {
                result.error = new InterruptedException("Cancelled");
                break;
            }
            // done counts apps handled so far, whether they succeeded or not; e.g. 0 of 3 before
            // the first.
            service.showProgress(junk.getName(), junk.getPackageName(), done, plan.entries.size());
            List<Crawler.Spec> steps;
            try {
                steps = sequence != null && !sequence.trim().isEmpty() ? customSpecs(context, junk.pkgInfo, sequence) : specsFor(allSpecs, junk.pkgInfo);
            } catch (UnsupportedOperationException e) {
                result.error = new ACSSupportException("No cache clearing steps for this device and language.", e);
                break;
            }
            Crawler.Result outcome = ActionRunner.crawlAll(crawler, junk.pkgInfo, steps, 0);
            if (outcome.success) {
                result.items.add(junk);
            } else {
                result.extras.add(junk);
                // Only the first failure becomes the run's error, but later apps are still tried.
                if (result.error == null) result.error = outcome.exception;
            }
            done++;
        }
        Logger2.tag(TAG).info("Cleared %d, failed %d", result.items.size(), result.extras.size());
        return result;
    }

    /**
     * Order matters because specsFor takes the first applicable specs. BaseSpecs, last, is used
     * only when none before it applies.
     */
    public static List<CleanerSpecs> knownSpecs(Context context, IpcFunnel ipcFunnel) {
        ArrayList<CleanerSpecs> specs = new ArrayList<>();
        specs.add(new FlymeCacheSpecs(context, ipcFunnel));
        specs.add(new VivoApi29PlusSpecs(context, ipcFunnel));
        specs.add(new VivoCacheSpecs(context, ipcFunnel));
        specs.add(new ColorOsClearCacheSpecs(context, ipcFunnel));
        specs.add(new OppoCacheSpecs(context, ipcFunnel));
        specs.add(new MiuiCacheSpecs(context, ipcFunnel));
        specs.add(new XiaomiCacheSpecs(context, ipcFunnel));
        specs.add(new EmuiCacheSpecs(context, ipcFunnel));
        specs.add(new HuaweiCacheSpecs(context, ipcFunnel));
        specs.add(new SamsungCacheSpecs(context, ipcFunnel));
        specs.add(new SonyCacheSpecs(context, ipcFunnel));
        specs.add(new LenovoCacheSpecs(context, ipcFunnel));
        specs.add(new ZteCacheSpecs(context, ipcFunnel));
        specs.add(new AsusCacheSpecs(context, ipcFunnel));
        specs.add(new HtcCacheSpecs(context, ipcFunnel));
        specs.add(new AmigoCacheSpecs(context, ipcFunnel));
        specs.add(new BlackberryCacheSpecs(context, ipcFunnel));
        specs.add(new FairphoneCacheSpecs(context, ipcFunnel));
        specs.add(new JollaCacheSpecs(context, ipcFunnel));
        specs.add(new BaseSpecs(context, ipcFunnel));
        return specs;
    }

    /**
     * The steps of the first specs that apply to the device.
     */
    public static List<Crawler.Spec> specsFor(List<CleanerSpecs> specs, PackageModel pkg) {
        for (CleanerSpecs candidate : specs) {
            if (candidate.isApplicable(pkg)) {
                Logger2.tag(TAG).debug("Using %s for %s", candidate.getLabel(), pkg.getPackageName());
                return candidate.getSpecs(pkg);
            }
        }
        // Also reached when the list is empty.
        throw new UnsupportedOperationException("No specs apply");
    }

    /**
     * One step per line of the user's sequence, starting on the app's details page: each clicks
     * the entry showing that text, the last one as the clear-cache button.
     */
    public static List<Crawler.Spec> customSpecs(Context context, PackageModel pkg, String sequence) {
        ArrayList<Crawler.Spec> specs = new ArrayList<>();
        // Lines split on \n, and trim also drops the \r of a \r\n line. The outer trim removes
        // trailing blank lines, so the final line is never blank and always gets the clear-cache
        // action.
        String[] lines = sequence.trim().split("\n");
        for (int i = 0; i < lines.length; i++) {
            String label = lines[i].trim();
            if (label.isEmpty()) continue;
            // Only the first non-blank line opens the app's details page, filtered to the settings
            // package. Later steps carry neither intent nor filter.
            Intent intent = specs.isEmpty() ? SettingsIntents.appDetailsIntent(context, pkg) : null;
            // For "Storage\nClear cache", Storage is clicked, then Clear cache gets the
            // clear-cache action.
            boolean last = i == lines.length - 1;
            specs.add(new Crawler.Spec(TAG, pkg, "Find & click '" + label + "' (custom)", false, intent,
                    intent == null ? null : new PackageFilter(BaseSpecs.SETTINGS_PKG), null, new TextMatcher(label),
                    BusyNodeRecovery.INSTANCE, new ClickableParentFinder(4),
                    last ? CleanerSpecs.SpecUtils.clearCacheAction(pkg, TAG) : new ClickAction(true)));
        }
        return specs;
    }

    /**
     * A node whose text contains the label.
     */
    public static final class TextMatcher extends Lambda<Boolean> implements Function1<AccessibilityNodeInfo, Boolean> {
        public final String label;

        public TextMatcher(String label) {
            // The Kotlin Lambda base takes the arity, here one argument.
            super(1);
            this.label = label;
        }

        @Override
        public Boolean invoke(AccessibilityNodeInfo node) {
            // The match is on containing the text, not equal text: "Clear cache" also matches a
            // node reading "Clear cache now".
            return AccessibilityNodeInfoKt.containsAnyText(node, SetsKt.setOf(label));
        }
    }
}
