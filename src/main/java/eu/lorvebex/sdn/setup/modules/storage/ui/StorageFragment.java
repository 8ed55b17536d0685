/*
 * Shows the external-storage setup step and relays the user's permission choices to its presenter.
 * onAttach binds the presenter, onCreateView inflates the layout and binds the views with
 * ButterKnife, and onViewCreated attaches the click listeners. The presenter then updates the
 * screen through onStorageLoaded, setGrantVisible and setWritable. A granted permission result,
 * for request code 10, passes the first matching setup envelope to the presenter.
 */
package eu.lorvebex.sdn.setup.modules.storage.ui;

import activity.ActivityHelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rx.callbacks.CallbackAdapter;

import checks.Preconditions;

import compat.ColorHelper;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.storage.Storage;

import core.task.StorageFile;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import io.reactivex.rxjava3.internal.functions.Functions;

import logging.Logger2;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import onboarding.SetupStep;

import app.setup.storage.StorageClickListener;
import app.setup.storage.StoragePresenter;

import app.shortcut.WidgetRxHandler;

public final class StorageFragment extends SetupStep implements ActivityHelper.OptionsStateListener, StoragePresenter.StorageCallbacks {

    public static final String LOG_TAG = App.logTag("Setup", "ExternalStorage", "Fragment");

    @BindView(R.id.primary_label) public TextView primaryLabel;
    @BindView(R.id.secondary_label) public TextView secondaryLabel;
    @BindView(R.id.permission_text) public TextView explanation;
    @BindView(R.id.icon) public ImageView icon;
    @BindView(R.id.permission_box) public View permissionBox;
    @BindView(R.id.grant_access) public Button grantAccess;
    public StoragePresenter presenter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // All three factories are set on the builder before bind(this) is called, so the binding
        // happens with the injector and both presenter factories in place.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.setInjector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_permission_fragment, container, false);
        // The Unbinder is kept so the bound view fields can be nulled when the view goes away; its
        // unbind throws if it is called a second time.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        permissionBox.setOnClickListener(new StorageClickListener(this, 0));
        grantAccess.setOnClickListener(new StorageClickListener(this, 1));
        // The click listeners are in place before the superclass's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
          int[] grantResults) {
        // Results for any other request code are ignored without logging.
        if (requestCode == 10) {
            Logger2.tag(LOG_TAG).debug("Received response for REQUEST_WRITE_EXTERNAL_STORAGE permission request.");
            // Only an array with exactly one result counts as granted; an empty array or more than
            // one result falls through to the not-granted branch.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger2.tag(LOG_TAG).debug("REQUEST_WRITE_EXTERNAL_STORAGE permission has now been granted.");
                // take(1) ends the subscription after the first envelope that passes the filter,
                // so the presenter callback runs at most once per grant; errors go to RxJava's
                // missing-error handler and are not handled here.
                presenter.setupController.getSetupEnvelope().filter(new WidgetRxHandler(22)).take(1)
                        .subscribe(new CallbackAdapter(3, presenter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            } else {
                Logger2.tag(LOG_TAG).debug("REQUEST_WRITE_EXTERNAL_STORAGE permission was NOT granted.");
            }
        }
    }

    @Override
    public final void onStorageLoaded(Storage storage) {
        StorageFile storageFile = storage.file;
        // A storage whose own file path is "/" shows the path of its mount's file instead; any
        // other path is shown as it is.
        if (!Preconditions.areEqual(storageFile.getPath(), "/")) {
            secondaryLabel.setText(storageFile.getPath());
        } else {
            secondaryLabel.setText(storage.mount.file.getPath());
        }
    }

    @Override
    public final void setGrantVisible(boolean visible) {
        // true selects the state_p3 colour and the open-folder icon, false selects state_m3 and
        // the closed-folder icon; requireContext throws if the fragment is not attached.
        final int color = ColorHelper.getColor(requireContext(), (visible) ? R.color.state_p3 : R.color.state_m3);
        permissionBox.setBackgroundColor(color);
        icon.setImageResource(visible ? R.drawable.ic_folder_open_white_24dp : R.drawable.ic_folder_white_24dp);
    }

    @Override
    public final void setWritable(boolean isWritable) {
        // GONE removes the button from the layout entirely instead of just hiding it.
        grantAccess.setVisibility(isWritable ? View.VISIBLE : View.GONE);
    }
}
