/*
 * Click handler that is shared by two controls of the legacy hint fragment and told apart by an
 * integer. Type 0 opens an external store page in a custom tab over the fragment's activity. Every
 * other type saves the state of the "don't show again" checkbox to the module's preferences, then
 * reads it back and applies it to the attached view. Both branches require the fragment's
 * presenter to be initialized and throw through Preconditions otherwise.
 */
package setup.legacyhint;

import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import app.core.AlertBuilder;

import checks.Preconditions;

import app.mvp.Presenter;

import eu.lorvebex.sdn.setup.modules.legacy.ui.LegacyHintFragment;

import legacymodule.LegacyModule;

import kotlin.Unit;

public final class LegacyHintClickListener implements View.OnClickListener {
    /**
     * Picks the action in onClick: 0 opens the store page, and any other value saves the checkbox.
     */
    public final int type;

    public final LegacyHintFragment fragment;

    public LegacyHintClickListener(LegacyHintFragment legacyHintFragment, int n2) {
        this.type = n2;
        this.fragment = legacyHintFragment;
    }

    @Override
    public final void onClick(View view) {
        int n3 = this.type;
        LegacyHintFragment legacyHintFragment = this.fragment;
        switch (n3) {
            // The presenter is checked but not used in this branch, so clicking before injection
            // still fails.
            case 0: {
                int n5 = LegacyHintFragment.$stable;
                Preconditions.checkParameterNotNull("this$0", (Object)legacyHintFragment);
                if (legacyHintFragment.presenter == null) {
                    Preconditions.throwUninitialized("presenter");
                    throw null;
                }
                // Requires the fragment to be attached to an activity, and the tab is launched
                // with that activity.
                FragmentActivity activity = legacyHintFragment.requireActivity();
                AlertBuilder.CustomTabsBuilder customTabsBuilder = new AlertBuilder(activity).forUrl("https://play.google.com/store/apps/details?id=com.example.storagecleaner");
                customTabsBuilder.activity = activity;
                customTabsBuilder.showTitle = true;
                customTabsBuilder.launch();
                return;
            }
            // Also reached by any type other than 0, not only by 1.
            default: {
                int n4 = LegacyHintFragment.$stable;
                Preconditions.checkParameterNotNull("this$0", (Object)legacyHintFragment);
                LegacyHintPresenter legacyHintPresenter = legacyHintFragment.presenter;
                if (legacyHintPresenter == null) {
                    Preconditions.throwUninitialized("presenter");
                    throw null;
                }
                CompoundButton dontShowAgain = legacyHintFragment.dontShowAgain;
                if (dontShowAgain == null) {
                    Preconditions.throwUninitialized("dontShowAgain");
                    throw null;
                }
                // The checked state at the moment of the click is what gets persisted.
                boolean bl2 = dontShowAgain.isChecked();
                LegacyModule legacyModule = legacyHintPresenter.module;
                // apply writes asynchronously, but the in-memory preferences already hold the new
                // value for the read below.
                legacyModule.preferences.edit().putBoolean("general.setup.legacyhint.dontshowagain", bl2).apply();
                // With no attached view the value is still saved; only the refresh of the checkbox
                // is skipped.
                Presenter.PresenterCallback attached = legacyHintPresenter.view;
                if (attached != null) {
                    ((LegacyHintPresenter.HintView)attached).setDontShowAgain(legacyModule.preferences.getBoolean("general.setup.legacyhint.dontshowagain", false));
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }
        }
    }
}
