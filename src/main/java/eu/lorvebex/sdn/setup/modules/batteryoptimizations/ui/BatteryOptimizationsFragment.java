/*
 * Runs the setup step that asks the system to exempt this app from battery optimizations. onAttach
 * binds a presenter, onCreateView inflates and binds the views, and onViewCreated attaches their
 * click listeners. The presenter calls back through setOptimizationsEnabled, setWarningShown and
 * setGranted. setGranted stores two menu flags that onPrepareOptionsMenu reads once the menu is
 * invalidated. openSettings starts the system request with code 2559, and onActivityResult turns
 * its result into a request for the presenter's setup controller.
 */
package eu.lorvebex.sdn.setup.modules.batteryoptimizations.ui;

import util.LocaleUtils;
import colors.ColorResolver;
import permissions.PermissionHelper;

import app.batteryopt.BatteryOptimizationsClickListener;
import app.batteryopt.BatteryOptimizationsModule;
import app.batteryopt.OptimizationsHideDefault;
import app.batteryopt.OptimizationsShowDefault;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;


import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.core.ui.SetupActivity;

import onboarding.SetupStep;

import setup.batteryoptimizations.BatteryOptimizationsSettings;

public final class BatteryOptimizationsFragment extends SetupStep implements BatteryOptimizationsModule.BatteryOptimizationsView, PermissionHelper.OptionsStateListener {
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultState = DEFAULT_VALUE;

    /**
     * Read in onActivityResult and onOptionsItemSelected; if it is still null there, the call ends
     * with an exception instead of continuing.
     */
    public BatteryOptimizationsModule presenter;

    @BindView(R.id.permission_box)
    public View permissionBox;
    @BindView(R.id.grant_access)
    public Button grantAccess;

    @BindView(R.id.permission_text)
    public TextView explanation;
    /**
     * Menu state written only by setGranted and copied onto the don't-show-again item in
     * onPrepareOptionsMenu; both start false, so the item stays hidden until the presenter
     * reports.
     */
    public boolean dontShowAgainChecked;
    public boolean dontShowAgainVisible;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        checks.Preconditions.checkNotNullParameter("menu", menu);
        checks.Preconditions.checkNotNullParameter("inflater", inflater);
        inflater.inflate(R.menu.setup_batteryoptimizations_menu, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        checks.Preconditions.checkNotNullParameter("menu", menu);
        // Both values come from the last setGranted call, whose menu invalidation is what makes
        // this method run again with fresh values.
        menu.findItem(R.id.menu_dontshowagain).setVisible(dontShowAgainVisible);
        menu.findItem(R.id.menu_dontshowagain).setChecked(dontShowAgainChecked);

        // The toolbar is passed to LocaleUtils.update only while the item is shown and only when
        // the host is a SetupActivity; any other host skips it.
        if (dontShowAgainVisible) {
            Object parent = getActivity();
            SetupActivity setupActivity = null;
            if (parent instanceof SetupActivity) {
                setupActivity = (SetupActivity) parent;
            }

            if (setupActivity != null) {
                LocaleUtils.update(setupActivity.getToolbar());
            }
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2559 is the code openSettings starts the system request with, so every other result only
        // reaches super.
        if (requestCode == 2559) {
            BatteryOptimizationsModule presenter = this.presenter;
            if (presenter == null) {
                // Either the helper or the throw null after it ends the call with an exception, so
                // a missing presenter never reaches the code below.
                checks.Preconditions.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
            BatteryOptimizationsModule.BatteryOptimizationsRequest request;
            // shouldShowDefault wins whatever ready is; otherwise a presenter that is not ready
            // drops the result without any request, and a ready one gets the hide-default request.
            if (presenter.module.shouldShowDefault()) {
                request = new BatteryOptimizationsModule.BatteryOptimizationsRequest(OptimizationsShowDefault.INSTANCE);
            } else if (!presenter.ready) {
                return;
            } else {
                request = new BatteryOptimizationsModule.BatteryOptimizationsRequest(OptimizationsHideDefault.INSTANCE);
            }
            presenter.setupController.execute(request);
        }
    }

    @Override
    public final void onAttach(Context context) {
        checks.Preconditions.checkNotNullParameter("context", context);
        super.onAttach(context);
        // Without this the framework would not call onCreateOptionsMenu, and the don't-show-again
        // item would never exist.
        setHasOptionsMenu(true);

        @SuppressWarnings("unchecked")
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.setInjector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final void setOptimizationsEnabled(boolean ready) {
        // ready picks the box background: true gives state_p3, false gives state_m2.
        int resColor = ColorResolver.getColor(requireContext(), ready ? R.color.state_p3 : R.color.state_m2);
        View view = this.permissionBox;
        if (view == null) {
            checks.Preconditions.throwUninitializedPropertyAccessException("permissionBox");
            throw null;
        }
        view.setBackgroundColor(resColor);
    }

    @Override
    public final void setWarningShown(boolean shown) {
        Button button = this.grantAccess;
        if (button == null) {
            checks.Preconditions.throwUninitializedPropertyAccessException("grantAccess");
            throw null;
        }
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        checks.Preconditions.checkNotNullParameter("inflater", inflater);
        View inflate = inflater.inflate(R.layout.setup_batteryoptimizations_fragment, container, false);
        View view = inflate;
        // ButterKnife.bind fills permissionBox, grantAccess and explanation through the view
        // binding class, so those fields are null before this line; the returned Unbinder goes to
        // setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));
        return inflate;
    }

    @Override
    public final void setGranted(boolean dontShowVisible, boolean dontShowChecked) {
        dontShowAgainVisible = dontShowVisible;
        dontShowAgainChecked = dontShowChecked;
        // invalidateOptionsMenu makes the activity rebuild the menu, which calls
        // onPrepareOptionsMenu with the new flags.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        checks.Preconditions.checkNotNullParameter("item", item);
        boolean result = false;
        if (item.getItemId() == R.id.menu_dontshowagain) {
            // The item does not toggle itself, so its check mark is flipped here and that new
            // state is what gets saved.
            item.setChecked(!item.isChecked());
            BatteryOptimizationsModule presenter = this.presenter;
            if (presenter == null) {
                checks.Preconditions.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
            boolean checked = item.isChecked();
            BatteryOptimizationsSettings settings = presenter.module;
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the value, so the read below returns it. Example: an unchecked item becomes checked,
            // true is stored, and setGranted(true, true) keeps the item visible and checked.
            settings.preferences.edit().putBoolean("general.setup.batteryoptimizations.dontshowagain", checked).apply();
            // When presenter.view is null the preference is still saved, but the menu flags are
            // not refreshed.
            BatteryOptimizationsModule.BatteryOptimizationsView view = (BatteryOptimizationsModule.BatteryOptimizationsView) presenter.view;
            if (view != null) {
                view.setGranted(true, settings.preferences.getBoolean("general.setup.batteryoptimizations.dontshowagain", false));
            }
            result = true;
        }
        return result;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        checks.Preconditions.checkNotNullParameter("view", view);
        View view2 = this.permissionBox;
        if (view2 == null) {
            checks.Preconditions.throwUninitializedPropertyAccessException("permissionBox");
            throw null;
        }
        // Both listeners are one class told apart by its second argument; the fields are bound
        // here because onCreateView ran first.
        view2.setOnClickListener(new BatteryOptimizationsClickListener(this, 0));
        Button button = this.grantAccess;
        if (button == null) {
            checks.Preconditions.throwUninitializedPropertyAccessException("grantAccess");
            throw null;
        }
        button.setOnClickListener(new BatteryOptimizationsClickListener(this, 1));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void openSettings() {
        Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Uri.parse("package:" + requireContext().getPackageName()));

        try {
            startActivityForResult(intent, 2559);
        }
        catch (ActivityNotFoundException e) {
            // When no activity handles the request, the exception's text is shown in a toast and
            // onActivityResult never sees a result for it.
            Toast.makeText(getContext(), e.toString(), 1).show();
        }
    }
}
