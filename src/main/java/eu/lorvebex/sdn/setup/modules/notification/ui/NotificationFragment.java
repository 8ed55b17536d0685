/*
 * Runs the setup step that requests the POST_NOTIFICATIONS runtime permission and offers a "don't
 * show again" options-menu item. A presenter bound in onAttach sits behind the view callbacks
 * setPermissionGranted, setGrantButtonVisible, setMenuState and requestNotificationPermission.
 * setMenuState caches the menu's visibility and checked state and invalidates the menu, so
 * onPrepareOptionsMenu applies them on the next pass. A grant for request code 11 feeds the first
 * matching setup state to the presenter, while selecting the menu item writes the preference and
 * pushes the fresh value back through setMenuState.
 */
package eu.lorvebex.sdn.setup.modules.notification.ui;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.core.ui.SetupActivity;

import onboarding.SetupStep;

import app.setup.step.NotificationSetupModule;

import app.dialog.SnackbarActionListener;

import consumers.PresenterConsumer;

import mappers.ResultMapper;

import selectors.StateSelector;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import logging.Logger2;

import checks.Preconditions;

import util.LocaleUtils;

import colors.ColorResolver;

import permissions.PermissionHelper;

import notificationstep.FilesRepo;
import notificationstep.NotificationClickListener;

public final class NotificationFragment extends SetupStep implements PermissionHelper.OptionsStateListener, FilesRepo.NotificationView {

    public static final String LOG_TAG = App.logTag("Setup", "Notification", "Fragment");

    @BindView(R.id.permission_box)
    public View permissionBox;
    @BindView(R.id.grant_access)
    public Button grantAccess;
    /**
     * Set by setMenuState and read in onPrepareOptionsMenu, because the menu is re-prepared after
     * invalidation rather than edited directly.
     */
    public boolean menuVisible;
    public boolean dontShowAgainChecked;
    public FilesRepo presenter;

    @Override
    public void requestNotificationPermission() {
        Logger2.tag(LOG_TAG).info("POST_NOTIFICATIONS has NOT been granted. Requesting permission.");
        try {
            // Request code 11 is the value that onRequestPermissionsResult matches for this
            // request.
            PermissionHelper.requestPermissions(11,
                    this.requireActivity(),
                    new String[]{"android.permission.POST_NOTIFICATIONS"}
            );
        } catch (ActivityNotFoundException e) {
            // On failure, the exception text is URL-encoded into a web search link and offered as
            // the action of an indefinite snackbar, so the user can look the error up.
            Logger2.tag(LOG_TAG).log(e);

            try {
                // URLEncoder turns spaces in the exception text into '+' and escapes other
                // reserved characters before the text is appended as the query.
                final String url = "https://www.google.de/search?ie=UTF-8&q=" + URLEncoder.encode(e.toString(), "utf-8");
                Snackbar snackbar = Snackbar.make(requireView(),
                        getString(R.string.context_details),
                        Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.button_more, new SnackbarActionListener(14, this, url));
                snackbar.show();

            } catch (UnsupportedEncodingException es) {
                Logger2.tag(LOG_TAG).log(es);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        Preconditions.checkNotNull("menu", menu);
        Preconditions.checkNotNull("inflater", menuInflater);
        menuInflater.inflate(R.menu.setup_notification_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        Preconditions.checkNotNull("menu", menu);
        // The item's visibility and checked state both come from the cached fields, so they
        // reflect the last setMenuState call.
        menu.findItem(R.id.menu_dontshowagain).setVisible(this.menuVisible);
        menu.findItem(R.id.menu_dontshowagain).setChecked(this.dontShowAgainChecked);
        if (this.menuVisible) {
            final FragmentActivity activity = this.getActivity();
            SetupActivity setupActivity;
            // The toolbar locale update applies only when the host is a SetupActivity; any other
            // host skips it without error.
            if (activity instanceof SetupActivity) {
                setupActivity = (SetupActivity) activity;
            } else {
                setupActivity = null;
            }
            if (setupActivity != null) {
                LocaleUtils.update(setupActivity.getToolbar());
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        Preconditions.checkNotNull("context", context);
        super.onAttach(context);
        setHasOptionsMenu(true);
        PresenterBinder.Builder binder = new PresenterBinder.Builder<>();
        binder.setInjector(new ComponentInjector<>(this));
        binder.presenterFactory = new PresenterFactory2<>(this);
        binder.fragmentFactory = new FragmentPresenterFactory<>(this);
        binder.bind(this);
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        final int backgroundColor = ColorResolver.resolve(requireContext(),
                granted ? R.color.state_p3 : R.color.state_m3);
        View permissionBox = this.permissionBox;
        if (permissionBox == null) {
            Preconditions.throwUninitialized("permissionBox");
            throw null;
        }
        permissionBox.setBackgroundColor(backgroundColor);
    }

    @Override
    public void setGrantButtonVisible(boolean visible) {
        View grantAccess = this.grantAccess;
        if (grantAccess == null) {
            Preconditions.throwUninitialized("grantAccess");
            throw null;
        }
        grantAccess.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Preconditions.checkNotNull("inflater", layoutInflater);
        View inflate = layoutInflater.inflate(R.layout.setup_notification_fragment, viewGroup, false);
        setUnbinder(ButterKnife.bind(this, inflate));
        return inflate;
    }

    @Override
    public void setMenuState(boolean menuVisible, boolean dontShowAgainChecked) {
        this.menuVisible = menuVisible;
        this.dontShowAgainChecked = dontShowAgainChecked;
        // requireActivity throws IllegalStateException if the fragment is detached;
        // invalidateOptionsMenu makes the framework run onPrepareOptionsMenu again with the new
        // values.
        final FragmentActivity activity = this.requireActivity();
        activity.invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        Preconditions.checkNotNull("item", menuItem);
        if (menuItem.getItemId() == R.id.menu_dontshowagain) {
            // The framework does not toggle checkable items, so the state is flipped here and then
            // persisted.
            menuItem.setChecked(!menuItem.isChecked());
            FilesRepo presenter = this.presenter;
            if (presenter == null) {
                Preconditions.throwUninitialized("presenter");
                throw null;
            }
            final boolean b = menuItem.isChecked();
            NotificationSetupModule module = presenter.module;
            module.preferences.edit().putBoolean("general.setup.notifications.dontshowagain", b).apply();
            // The view callback may be null when no view is attached to the presenter, and in that
            // case only the preference changes.
            Presenter.PresenterCallback callback = presenter.view;
            if (callback != null) {
                final FilesRepo.NotificationView notificationView = (FilesRepo.NotificationView) callback;
                // The value is read back from preferences instead of reusing b; apply has already
                // updated the in-memory copy, so the two match. Visibility is passed as true
                // because the item was just selected from the visible menu.
                notificationView.setMenuState(true, module.preferences.getBoolean("general.setup.notifications.dontshowagain", false));
                Unit unit = Unit.INSTANCE;
            }
            // Returning true marks the event as consumed; any other item returns false for default
            // handling.
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Preconditions.checkNotNull("permissions", permissions);
        Preconditions.checkNotNull("grantResults", grantResults);

        if (requestCode == 11) {
            Logger2.tag(LOG_TAG).debug("Received response for POST_NOTIFICATIONS permission request.");

            // A grant requires exactly one result equal to PERMISSION_GRANTED; an empty array, as
            // when the request is interrupted, counts as not granted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger2.tag(LOG_TAG).debug("POST_NOTIFICATIONS permission has now been granted.");
                FilesRepo presenter = this.presenter;
                if (presenter == null) {
                    Preconditions.throwUninitialized("presenter");
                    throw null;
                }
                // Filters the setup state stream with the selector, and take(1) keeps only the
                // first match and then completes. The mapped result goes to the presenter
                // consumer, and errors fall to RxJava's ON_ERROR_MISSING default.
                io.reactivex.rxjava3.core.Observable state = presenter.setupController.getSetupEnvelope();
                StateSelector selector = new StateSelector(17);
                io.reactivex.rxjava3.core.Observable selected = state.filter(selector);
                io.reactivex.rxjava3.core.Observable wrapped = selected.take(1);
                ResultMapper mapper = new ResultMapper(15);
                wrapped.map(mapper)
                        .subscribe(new PresenterConsumer(2, presenter), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING,
                                io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
            } else {
                Logger2.tag(LOG_TAG).debug("POST_NOTIFICATIONS permission was NOT granted.");
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Preconditions.checkNotNull("view", view);

        View permissionBox = this.permissionBox;
        if (permissionBox == null) {
            Preconditions.throwUninitialized("permissionBox");
            throw null;
        }
        // The box and the button share NotificationClickListener, distinguished by 0 and 1, and
        // the superclass hook runs after both listeners are set.
        permissionBox.setOnClickListener(new NotificationClickListener(this, 0));
        View grantAccess = this.grantAccess;
        if (grantAccess == null) {
            Preconditions.throwUninitialized("grantAccess");
            throw null;
        }
        grantAccess.setOnClickListener(new NotificationClickListener(this, 1));
        super.onViewCreated(view, bundle);
    }
}
