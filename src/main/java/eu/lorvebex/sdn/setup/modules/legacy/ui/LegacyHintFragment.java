/*
 * Runs a setup step that shows a hint with an action button, a "don't show again" checkbox and an
 * options-menu toggle for the same setting. onAttach binds a presenter through PresenterBinder,
 * onCreateView inflates the layout and lets ButterKnife fill the view fields, and onViewCreated
 * attaches click listeners to those views. The menu toggle writes the setting to the presenter
 * module's preferences and then runs an updater through the presenter. Any view or presenter field
 * read while null is reported through Preconditions.throwUninitialized, followed by throw null.
 */
package eu.lorvebex.sdn.setup.modules.legacy.ui;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import onboarding.SetupStep;

import checks.Preconditions;

import setup.legacyhint.DontShowAgainUpdater;
import setup.legacyhint.LegacyHintClickListener;
import setup.legacyhint.LegacyHintPresenter;

public final class LegacyHintFragment extends SetupStep implements LegacyHintPresenter.HintView {
    public static final int initialFlag;
    public static final int $stable = 0;

    static {
        initialFlag = 0;
        App.logTag("Setup", "LegacyHint", "Fragment");
    }

    @BindView(R.id.show_action)
    public Button showAction;
    @BindView(R.id.dontshowagain)
    public CheckBox dontShowAgain;

    public LegacyHintPresenter presenter;

    @Override
    public void onAttach(final Context context) {
        Preconditions.checkNotNull("context", context);
        super.onAttach(context);
        // Opts into options-menu callbacks so that menu selections reach onOptionsItemSelected
        // below.
        this.setHasOptionsMenu(true);

        // The injector and both presenter factories are set on the builder first, and bind is
        // called only after all three are in place.
        PresenterBinder.Builder binder = new PresenterBinder.Builder<>();
        binder.setInjector(new ComponentInjector<>(this));
        binder.presenterFactory = new PresenterFactory2<>(this);
        binder.fragmentFactory = new FragmentPresenterFactory<>(this);
        binder.bind(this);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Preconditions.checkNotNull("inflater", layoutInflater);
        final View inflate = layoutInflater.inflate(R.layout.setup_legacyhint_fragment, viewGroup, false);
        // ButterKnife.bind fills showAction and dontShowAgain from the inflated layout, and the
        // stored unbinder is what later clears them.
        this.setUnbinder(ButterKnife.bind(this, inflate));
        return inflate;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        Preconditions.checkNotNull("item", menuItem);
        boolean b;
        if (menuItem.getItemId() == R.id.menu_dontshowagain) {
            b = true;
            // Checkable menu items do not toggle themselves, so the state is flipped here before
            // it is read; for example, an unchecked item becomes checked and true is stored.
            menuItem.setChecked(!menuItem.isChecked());
            final LegacyHintPresenter presenter = this.presenter;
            if (presenter == null) {
                Preconditions.throwUninitialized("presenter");
                throw null;
            }
            final boolean checked = menuItem.isChecked();
            // apply writes to disk asynchronously, but the new value is visible at once to later
            // reads of the same preferences.
            presenter.module.preferences.edit().putBoolean("general.setup.legacyhint.dontshowagain", checked).apply();
            // Runs DontShowAgainUpdater through the presenter once the new preference value has
            // been written.
            presenter.withView(new DontShowAgainUpdater(presenter));
        } else {
            b = false;
        }
        // Returns true only for the don't-show-again item; other items stay unhandled so default
        // handling can take them.
        return b;
    }

    @Override
    public void setDontShowAgain(boolean b) {
        CheckBox dontShowAgain = this.dontShowAgain;
        if (dontShowAgain != null) {
            dontShowAgain.setChecked(b);
        } else {
            Preconditions.throwUninitialized("dontShowAgain");
            throw null;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Preconditions.checkNotNull("view", view);
        Button button = this.showAction;
        if (button != null) {
            int i = 0;
            // Both controls use LegacyHintClickListener, and the int argument (0 for the button, 1
            // for the checkbox) tells the two controls apart.
            button.setOnClickListener(new LegacyHintClickListener(this, i));
            CheckBox dontShowAgain = this.dontShowAgain;
            if (dontShowAgain != null) {
                int k = 1;
                dontShowAgain.setOnClickListener(new LegacyHintClickListener(this, k));
                // The superclass hook runs only after both listeners are attached.
                super.onViewCreated(view, bundle);
                return;
            }
            Preconditions.throwUninitialized("dontShowAgain");
            throw null;
        }
        Preconditions.throwUninitialized("showAction");
        throw null;
    }
}
