/*
 * Shows the accessibility-service setup step. onAttach binds the presenter, onCreateView inflates
 * and binds the layout, and onViewCreated wires the permission box and the grant button to click
 * listeners. The presenter reports back through the view methods, which toggle the grant button,
 * color the permission box and store the don't-show-again state. setSetupState then invalidates
 * the options menu so that prepareOptionsMenu redraws the item. After a result for request code
 * 8794 it checks the service again and may push a new module state to the setup controller.
 */
package eu.lorvebex.sdn.setup.modules.acs.ui;

import accessibility.AccessibilityLauncher;

import app.setup3.AccessibilitySetupProvider;

import setup.acs.ui.ACSSetupClickListener;
import setup.acs.ui.ACSSetupPresenter;
import setup.acs.ui.AcsStateResetFunction;
import setup.acs.ui.AcsStateSetFunction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.ButterKnife;

import colors.ColorResolver;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.core.ui.SetupActivity;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import util.LocaleUtils;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import onboarding.SetupStep;

public final class ACSSetupFragment extends SetupStep implements ACSSetupPresenter.ACSSetupView {

    static {
        // The static block only calls App.d and discards what it returns.
        App.d("Setup", "Accessibility", "Fragment");
    }

    /**
     * Menu state is kept between setSetupState and prepareOptionsMenu, because the menu is redrawn
     * after invalidation and not updated directly.
     */
    public boolean showDontShowAgain;
    public boolean dontShowAgainChecked;
    /**
     * The three view fields are filled by ButterKnife in onCreateView and are null before that.
     */
    @BindView(R.id.permission_text)
    public TextView explanation;
    @BindView(R.id.permission_box)
    public View permissionBox;
    @BindView(R.id.grant_access)
    public Button grantAccess;

    public ACSSetupPresenter presenter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Lets this fragment take part in the options menu, which the don't-show-again item needs.
        this.setHasOptionsMenu(true);
        // The injector and both factories are set on the builder before bind(this) is called.
        PresenterBinder.Builder<ACSSetupPresenter> builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_accessibility_fragment, container, false);
        // The bound view fields are usable from onViewCreated onward.
        this.setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The ids 0 and 1 choose which action each ACSSetupClickListener performs; both listeners
        // are set before super.onViewCreated runs.
        this.permissionBox.setOnClickListener(new ACSSetupClickListener(this, 0));
        this.grantAccess.setOnClickListener(new ACSSetupClickListener(this, 1));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void openAccessibilitySettings() {
        Context context = this.requireContext();
        new AccessibilityLauncher(context).open();
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8794) {
            // If the service is enabled the reset state is chosen; if not, a dismissed presenter
            // gets the set state; if neither holds, no update is sent.
            ACSSetupPresenter.ACSModuleState setupModuleState = this.presenter.module.isAccessibilityEnabled() ? new ACSSetupPresenter.ACSModuleState(AcsStateResetFunction.INSTANCE) : (this.presenter.dismissed ? new ACSSetupPresenter.ACSModuleState(AcsStateSetFunction.INSTANCE) : null);
            if (setupModuleState == null) return;
            this.presenter.setupController.update(setupModuleState);
        }
    }

    @Override
    public final void createOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.setup_accessibility_menu, menu);
    }

    @Override
    public final void prepareOptionsMenu(final Menu menu) {
        // Visibility and the check mark come from the fields last set by setSetupState.
        menu.findItem(R.id.menu_dontshowagain).setVisible(this.showDontShowAgain);
        menu.findItem(R.id.menu_dontshowagain).setChecked(this.dontShowAgainChecked);
        if (this.showDontShowAgain) {
            Object requireActivity = getActivity();
            // The toolbar is updated only when the host is a SetupActivity; any other host skips
            // that step.
            if ((SetupActivity) ((requireActivity instanceof SetupActivity) ? requireActivity : null) != null) {
                LocaleUtils.update(((SetupActivity) requireActivity).getToolbar());
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_dontshowagain) {
            // The check mark is flipped by hand. The new value is then saved and read back from
            // preferences, so the view shows what was stored.
            item.setChecked(!item.isChecked());
            ACSSetupPresenter presenter = this.presenter;
            boolean checked = item.isChecked();
            AccessibilitySetupProvider module = presenter.module;
            module.preferences.edit().putBoolean("general.setup.service.accessibility.dontshowagain", checked).apply();
            // setSetupState invalidates the menu, so prepareOptionsMenu then redraws the item with
            // this value.
            if (presenter.view != null) {
                ((ACSSetupPresenter.ACSSetupView) presenter.view).setSetupState(true, module.preferences.getBoolean("general.setup.service.accessibility.dontshowagain", false));
            }
            return true;
        }
        // Any other item returns false so other handlers can process it.
        return false;
    }

    @Override
    public final void setRequiresSetup(final boolean requiresSetup) {
        // GONE removes the button from the layout, not just from sight.
        this.grantAccess.setVisibility(requiresSetup ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setModuleEnabled(final boolean enabled) {
        // The box gets state_p3 when the module is enabled and state_m2 otherwise.
        int color = ColorResolver.resolve(this.requireContext(), enabled ? R.color.state_p3 : R.color.state_m2);
        this.permissionBox.setBackgroundColor(color);
    }

    @Override
    public final void setSetupState(final boolean showDontShowAgain, final boolean dontShowAgainChecked) {
        this.showDontShowAgain = showDontShowAgain;
        this.dontShowAgainChecked = dontShowAgainChecked;
        // requireActivity throws if the fragment is not attached to an activity.
        this.requireActivity().invalidateOptionsMenu();
    }

    public static final int defaultIndex = 0;
}
