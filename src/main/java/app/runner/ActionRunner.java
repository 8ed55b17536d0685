package app.runner;

import java.util.ArrayList;
import java.util.List;

import accessibility2.Crawler;
import app.apps.PackageModel;
import app.garriren.worker.FinishedLogger;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.accessibility.core.crawler.BranchException;

/**
 * Runs the crawl steps of an accessibility action for one app, in order, until one fails. A step
 * that branches (BranchException) replaces the remaining steps with the ones it names.
 */
public final class ActionRunner {
    public static final String TAG = App.logTag("ACS", "ActionRunner");
    public final Crawler crawler;

    public ActionRunner(Crawler crawler) {
        this.crawler = crawler;
    }

    public final Crawler.Result run(PackageModel pkg, List<Crawler.Spec> specs) {
        return crawlAll(crawler, pkg, specs, 1);
    }

    /**
     * logKind picks the log tag of the finished steps: 0 the cache cleaner's, else this one's.
     */
    public static Crawler.Result crawlAll(Crawler crawler, PackageModel pkg, List<Crawler.Spec> specs, int logKind) {
        // Copied because branches replace its contents, so the caller's list is never changed.
        ArrayList<Crawler.Spec> queue = new ArrayList<>(specs);
        // Empty specs return this success result.
        Crawler.Result result = new Crawler.Result(true, null);
        while (!queue.isEmpty()) {
            // Checked before each step, so a step that is already running finishes before
            // cancellation takes effect.
            if (crawler.state.isCancelled()) return new Crawler.Result(false, new InterruptedException("Cancelled"));
            Crawler.Spec spec = queue.remove(0);
            // Blocks the calling thread until this step is done.
            result = (Crawler.Result) crawler.crawl(spec).doOnSuccess(new FinishedLogger(spec, pkg, logKind)).blockingGet();
            // A branch is not a failure. The steps still queued are dropped and replaced by the
            // branch's steps, and if it names none, the run ends with success.
            if (result.exception instanceof BranchException) {
                queue.clear();
                queue.addAll(((BranchException) result.exception).actions);
                result = new Crawler.Result(true, null);
                continue;
            }
            // Stops at the first failing step. Otherwise the result of the last step is returned.
            if (!result.success) return result;
        }
        return result;
    }
}
