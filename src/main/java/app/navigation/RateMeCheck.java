/*
 * Decides whether the rate prompt shows, using counters and checks held by the presenter's
 * NagHelper. It always reports the decision to the view it is invoked with.
 */
package app.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.NagHelper;

import kotlin.jvm.functions.Function1;

import util.StringUtils;

public final class RateMeCheck extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements Function1<NavPresenter.NavView, kotlin.Unit> {
    public final NavPresenter owner;

    public RateMeCheck(NavPresenter owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public final kotlin.Unit invoke(NavPresenter.NavView view) {
        checks.Preconditions.checkNotNullParameter("it", view);
        NavPresenter owner = this.owner;
        NagHelper nagHelper = owner.getNagMeHelper();
        boolean show = false;

        // Prompt only after 15 launches, no earlier answer and at least a week (in ms) of install age.
        SharedPreferences prefs = nagHelper.prefs;
        // At least 15 stored launches are needed; with no stored count, the default of 0 fails
        // this check.
        if (prefs.getInt("launch.count", 0) >= 15) {
            SharedPreferences prefs2 = nagHelper.prefs;
            // Both answer counters default to 0, so an untouched install passes; any positive
            // value in either counter blocks the prompt.
            if (prefs2.getInt("rateme.dismissed", 0) <= 0 && prefs2.getInt("rateme.clicked", 0) <= 0) {
                Context context = nagHelper.context;
                // StringUtils.isAvailable on the context is a further gate; if it fails, show
                // stays false.
                if (StringUtils.isAvailable(context)) {
                    String tag = NagHelper.TAG;
                    // Both the network check and the install-age check must pass; failing either
                    // keeps show false.
                    if (NagHelper.ConnectivityHelper.hasNetworkConnection(context) && nagHelper.getInstallAge() >= 604800000L) {
                        show = true;
                    }
                }
            }
        }
        // Called on every path, with show false whenever any check failed.
        view.showUpgradePrompt(show, owner.getNagMeHelper());
        return kotlin.Unit.INSTANCE;
    }
}
