package acs;

import android.content.Intent;

import accessibility.Task;

import accessibility2.BusyNodeRecovery;
import accessibility2.ClickAction;
import accessibility2.ClickableParentFinder;
import accessibility2.Crawler;
import accessibility2.PackageFilter;
import accessibility2.SettingsIntents;

import app.cleaner.flyme.BaseSpecs;
import app.garriren.worker.CleanRunner;
import app.runner.ActionRunner;

import apps.AppObject;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.accessibility.core.ACCService;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own sequence of taps, run by the accessibility service for each target app: it opens
 * the app's settings page and clicks, one after another, the entries showing the given texts.
 */
public final class CustomAppActionTask extends Task {
    public static final String TAG = App.logTag("ACS", "CustomAppAction");

    public final List<AppObject> targets;
    public final List<String> commands;

    public CustomAppActionTask(List<AppObject> targets, List<String> commands) {
        this.targets = targets;
        this.commands = commands;
    }

    @Override
    public Task.Result<?> execute(ACCService service) {
        Result result = new Result(this);
        ActionRunner runner = new ActionRunner(new Crawler(service.state));
        // Targets run one after another. A failure or exception for one app is recorded and the
        // remaining apps still run.
        for (AppObject app : targets) {
            try {
                if (runner.run(app.packageInfo, specs(service, app)).success) result.success.add(app);
                else result.failed.add(app);
            } catch (Exception e) {
                result.failed.add(app);
                // Only the last exception is kept when several apps throw.
                result.error = e;
            }
        }
        return result;
    }

    /** One step per non-empty line; the first starts on the app's details page in the settings. */
    public List<Crawler.Spec> specs(ACCService service, AppObject app) {
        // Blank or whitespace-only lines are skipped, so a command list with no usable line gives
        // no steps.
        ArrayList<Crawler.Spec> specs = new ArrayList<>();
        for (String command : commands) {
            String label = command.trim();
            if (label.isEmpty()) continue;
            // Only the first step gets the app-details intent and the settings package filter;
            // every later step gets null for both.
            Intent intent = specs.isEmpty() ? SettingsIntents.appDetailsIntent(service, app.packageInfo) : null;
            specs.add(new Crawler.Spec(TAG, app.packageInfo, "Find & click '" + label + "'", false, intent,
                    intent == null ? null : new PackageFilter(BaseSpecs.SETTINGS_PKG), null, new CleanRunner.TextMatcher(label),
                    BusyNodeRecovery.INSTANCE, new ClickableParentFinder(4), new ClickAction(true)));
        }
        return specs;
    }

    @Override
    public String toString() {
        return "CustomAppActionTask(targets=" + targets + ", commands=" + commands + ")";
    }

    /**
     * Each target lands in exactly one of success or failed.
     */
    public static final class Result extends Task.Result<CustomAppActionTask> {
        public final ArrayList<AppObject> success = new ArrayList<>();
        public final ArrayList<AppObject> failed = new ArrayList<>();

        public Result(CustomAppActionTask task) {
            super(task);
        }
    }
}
