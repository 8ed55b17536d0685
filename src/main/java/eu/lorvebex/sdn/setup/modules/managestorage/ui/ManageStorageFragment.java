/*
 * Runs the setup step that asks the user for all-files storage access, showing a permission box
 * whose colour and icon follow the grant state, plus a grant button. A presenter bound in onAttach
 * sits behind the view callbacks setPermissionGranted, setGrantButtonVisible and showAppSettings.
 * When onRequestPermissionsResult receives request code 10, the fragment checks the module's grant
 * state and, if access is granted, submits a new state factory to the setup controller.
 * ButterKnife binds the views in onCreateView, and onViewCreated gives them click listeners.
 */
package eu.lorvebex.sdn.setup.modules.managestorage.ui;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;

import onboarding.SetupStep;

import logging.Logger2;

import checks.Preconditions;

import app.setup4.ManageStorageClickListener;
import app.setup4.ManageStoragePresenter;
import app.setup4.ManageStorageStateMapper;

import colors.ColorResolver;

import permissions.PermissionHelper;

public final class ManageStorageFragment extends SetupStep implements PermissionHelper.OptionsStateListener, ManageStoragePresenter.ManageStorageView {

    public static final String LOG_TAG = App.logTag("Setup", "ManageStorage", "Fragment");

    @BindView(R.id.permission_text)
    public TextView explanation;
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.primary_label)
    public TextView primaryLabel;
    @BindView(R.id.secondary_label)
    public TextView secondaryLabel;
    @BindView(R.id.permission_box)
    public View permissionBox;
    @BindView(R.id.grant_access)
    public Button grantAccess;

    public ManageStoragePresenter presenter;

    @Override
    public void showAppSettings(Uri uri) {
        Logger2.tag(LOG_TAG).info("Opening 'ACTION_MANAGE_STORAGE' so the user can grant 'MANAGE_EXTERNAL_STORAGE'.");
        try {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(uri);
            // Request code 10 is the same value that onRequestPermissionsResult below checks.
            startActivityForResult(intent, 10);
        } catch (ActivityNotFoundException e) {
            Logger2.tag(LOG_TAG).error(e, "Failed to start app specific MANAGE_ALL_FILES_ACCESS activity.");
            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_LONG).show();

            try {
                startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 10);
            } catch (ActivityNotFoundException e2) {
                Logger2.tag(LOG_TAG).error(e2, "Failed to start app specific MANAGE_ALL_FILES_ACCESS activity (fallback).");
                Toast.makeText(getContext(), e2.toString(), Toast.LENGTH_LONG).show();
                startActivityForResult(new Intent(Settings.ACTION_APPLICATION_SETTINGS), 10);

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        Preconditions.checkNotNull("context", context);
        super.onAttach(context);
        PresenterBinder.Builder binder = new PresenterBinder.Builder<>();
        binder.setInjector(new ComponentInjector<>(this));
        binder.presenterFactory = new PresenterFactory2<>(this);
        binder.fragmentFactory = new FragmentPresenterFactory<>(this);
        binder.bind(this);
    }

    @Override
    public void setPermissionGranted(boolean granted) {
        // Granted maps to state_p3 and not granted to state_m3; requireContext throws if the
        // fragment is not attached.
        final int backgroundColor = ColorResolver.resolve(requireContext(),
                granted ? R.color.state_p3 : R.color.state_m3);
        View permissionBox = this.permissionBox;
        if (permissionBox == null) {
            Preconditions.throwUninitialized("permissionBox");
            throw null;
        }
        permissionBox.setBackgroundColor(backgroundColor);
        ImageView icon = this.icon;
        if (icon == null) {
            Preconditions.throwUninitialized("icon");
            throw null;
        }
        // Shows an open folder when access is granted and a closed folder otherwise, matching the
        // background colour.
        icon.setImageResource(granted
                ? R.drawable.ic_folder_open_white_24dp
                : R.drawable.ic_folder_white_24dp);
    }

    @Override
    public void setGrantButtonVisible(boolean visible) {
        View grantAccess = this.grantAccess;
        if (grantAccess == null) {
            Preconditions.throwUninitialized("grantAccess");
            throw null;
        }
        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        grantAccess.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Preconditions.checkNotNull("inflater", inflater);
        View view = inflater.inflate(R.layout.setup_managestorage_fragment, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Preconditions.checkNotNull("permissions", permissions);
        Preconditions.checkNotNull("grantResults", grantResults);
        // Any other request code is ignored.
        if (requestCode == 10) {
            Logger2.tag(LOG_TAG).debug("Received response for REQUEST_ALL_FILES_ACCESS permission request.");

            ManageStoragePresenter presenter = this.presenter;
            if (presenter == null) {
                Preconditions.throwUninitialized("presenter");
                throw null;
            }
            // The grant state is read from the module rather than from grantResults, so the two
            // arrays are only null-checked.
            if (presenter.module.isPermissionGranted()) {
                ManageStoragePresenter.ManageStorageFactory factory =
                        new ManageStoragePresenter.ManageStorageFactory(ManageStorageStateMapper.INSTANCE);
                // Only a granted permission submits the next state; otherwise nothing is submitted
                // and the view stays as it is.
                presenter.setupController.submit(factory);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Preconditions.checkNotNull("view", view);

        View permissionBox = this.permissionBox;
        if (permissionBox == null) {
            Preconditions.throwUninitialized("permissionBox");
            throw null;
        }
        // The box and the button both use ManageStorageClickListener, told apart by the arguments
        // 0 and 1.
        permissionBox.setOnClickListener(new ManageStorageClickListener(this, 0));
        View grantAccess = this.grantAccess;
        if (grantAccess == null) {
            Preconditions.throwUninitialized("grantAccess");
            throw null;
        }
        grantAccess.setOnClickListener(new ManageStorageClickListener(this, 1));
        super.onViewCreated(view, savedInstanceState);
    }
}
