/*
 * Logs at debug level that a crawler step finished for a package, acting as an RxJava consumer of
 * crawler results. The spec label, package and result go into the same message in every case; only
 * the log tag differs.
 */
package app.garriren.worker;

import accessibility2.Crawler;
import app.apps.PackageModel;
import app.runner.ActionRunner;
import logging.Logger2;

import io.reactivex.rxjava3.functions.Consumer;

public final class FinishedLogger implements Consumer {
    public final int kind;
    public final Crawler.Spec spec;
    public final PackageModel pkgInfo;

    public FinishedLogger(final Crawler.Spec spec, final PackageModel pkgInfo, final int i) {
        this.kind = i;
        this.spec = spec;
        this.pkgInfo = pkgInfo;
    }

    @Override
    public final void accept(final Object value) {
        int kind = this.kind;
        final PackageModel pkgInfo = this.pkgInfo;
        final Crawler.Spec spec = this.spec;
        // Any value that is not a crawler result makes this cast throw.
        final Crawler.Result result = (Crawler.Result)value;
        // Kind 0 logs under the clean runner's tag, and every other kind under the action runner's
        // tag.
        switch (kind) {
            case 0: {
                Logger2.tag(CleanRunner.TAG).debug("Finished " + spec.label + " for " + pkgInfo + ": " + result);
                break;
            }
            default: {
                Logger2.tag(ActionRunner.TAG).debug("Finished " + spec.label + " for " + pkgInfo + ": " + result);
                break;
            }
        }
    }
}
