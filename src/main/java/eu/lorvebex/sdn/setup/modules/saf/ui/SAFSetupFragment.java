/*
 * Shows storage volumes that still need Storage Access Framework grants as a list, and runs the
 * grant flow for each as a setup step. Tapping an ungranted row launches that request's intent
 * with a request code built from its position in the presenter's request list. onActivityResult
 * turns the code back into that position and takes a persistable read/write permission on the
 * returned URI. It then checks that the URI resolves to the requested storage's file and posts a
 * granted or unchanged state to the setup controller. The presenter drives the view through the
 * SafView callbacks, and the options menu toggles a persisted "don't show again" flag. onAttach
 * binds the presenter, onCreateView binds the views, and onViewCreated creates the adapter that
 * later callbacks fill.
 */
package eu.lorvebex.sdn.setup.modules.saf.ui;

import util.LocaleUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;
import app.setup.mapping.IdentityStateFunction;
import app.setup.mapping.SafGrantedStateFunction;
import app.setup.mapping.SafPresenter;
import app.setup.mapping.ShowDontAskAgain;

import butterknife.BindView;
import butterknife.ButterKnife;

import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.setup.core.ui.SetupActivity;
import eu.lorvebex.sdn.tools.storage.Storage;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import java.util.List;
import java.util.Objects;

import onboarding.SetupStep;

import saf.SafRequest;
import saf.SafSetupModule;

import setup2.SetupController;

import dialogs.DialogCloseListener;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class SAFSetupFragment extends SetupStep implements SDMRecyclerView.OnItemClickListener, SafPresenter.SafView {
    public static final int requestCodeBase = 0;
    private static final String TAG = App.logTag("Setup", "SAF", "Fragment");

    @BindView(R.id.recyclerview) public SDMRecyclerView recyclerView;

    public StorageAdapter adapter;
    /**
     * Must be set before any click, menu selection or activity result arrives, because each of
     * those handlers dereferences it through getPresenter without a null check.
     */
    public SafPresenter presenter;

    /**
     * setAccessState sets these two flags and onPrepareOptionsMenu reads them: the first controls
     * whether the menu item is visible, the second whether it is checked.
     */
    public boolean showDontShowAgain;
    public boolean dontShowAgain;

    @Override
    public boolean onItemClick(SDMRecyclerView parent, View view, int position) {
        // The item comes from the list last passed to showVolumes.
        SafRequest requestObject = adapter.getItem(position);

        SafPresenter presenter = getPresenter();
        // Rows that are already granted do nothing when tapped.
        if (!requestObject.granted) {
            Presenter.PresenterCallback presenterView = presenter.view;
            if (presenterView != null) {
                // The index comes from presenter.currentState.requests, the same list
                // onActivityResult reads back from, so the request code names a request in that
                // list rather than an adapter row.
                int index = presenter.currentState.requests.indexOf(requestObject);
                ((SafPresenter.SafView) presenterView).launchRequest(requestObject.intent, index);
            }
        }
        return false;
    }

    @Override
    public void showVolumes(List<SafRequest> data) {
        // The whole list is replaced and redrawn, with no per-item change events.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setup_saf_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.menu_dontshowagain).setVisible(showDontShowAgain);
        menu.findItem(R.id.menu_dontshowagain).setChecked(dontShowAgain);
        // When the "don't show again" item is shown, the host toolbar is refreshed.
        if (showDontShowAgain) {
            // When the host is not a SetupActivity, the toolbar step is skipped.
            SetupActivity host = (getActivity() instanceof SetupActivity ? (SetupActivity) getActivity() : null);
            if (host != null) {
                LocaleUtils.clearMenu(host.getToolbar());
            }
        }
    }

    public SafPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, or one with no Intent, goes to the final branch, which
        // shows a toast and reports the error to the presenter.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // This reverses the offset added in launchRequest, so request code 103 maps back to
            // index 3.
            final int index = requestCode - 100;
            SafPresenter presenter = getPresenter();
            Uri uri = data.getData();
            ContentResolver contentResolver = presenter.contentResolver;
            // An OK result with no URI relaunches the same request through its fallbackIntent
            // under the same index, so the next result is still matched to that request.
            if (uri == null) {
                timber.log.Timber.tag(SafPresenter.TAG).e("Activity.RESULT_OK, but intent data is empty");
                Presenter.PresenterCallback presenterView = presenter.view;
                if (presenterView != null) {
                    ((SafPresenter.SafView) presenterView).launchRequest(presenter.currentState.requests.get(index).fallbackIntent, index);
                }
            } else {
                boolean permissionTaken;
                try {
                    // If taking the permission throws, the code tries a release, ignores any
                    // failure, and leaves permissionTaken false so the later release is skipped.
                    contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    permissionTaken = true;
                } catch (SecurityException e) {
                    timber.log.Timber.tag(SafPresenter.TAG).e(e, "Failed to take permission");
                    try {
                        contentResolver.releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } catch (SecurityException ignored) {
                    }
                    permissionTaken = false;
                }
                // The mappings are refreshed after the permission step and before getFile resolves
                // the URI.
                presenter.safMapper.updateMappings();
                SafRequest request = presenter.currentState.requests.get(index);
                SafSetupModule module = presenter.module;
                timber.log.Timber.tag(SafSetupModule.TAG).d("Trying to map %s to %s", request, uri);
                StorageFile file = module.safMapper.getFile(uri);
                Storage storage = request.storage;
                boolean granted;
                // Access counts only when the URI resolves to exactly the requested storage's
                // file; if the user picks any other location, the result is a mismatch.
                // Objects.equals also tolerates a null file.
                if (Objects.equals(storage.file, file)) {
                    timber.log.Timber.tag(SafSetupModule.TAG).i("SAF access granted for %s", request);
                    // The flag is set on the request object held in currentState, and the storage
                    // manager is then refreshed.
                    request.granted = true;
                    module.storageManager.refresh();
                    granted = true;
                } else {
                    timber.log.Timber.tag(SafSetupModule.TAG).w("Granted access does not match request, got %s but wanted %s", file, request);
                    granted = false;
                }
                SetupController controller = presenter.controller;
                if (granted) {
                    // On success, SafGrantedStateFunction is posted to the controller. On a
                    // mismatch, IdentityStateFunction is posted only when currentState is
                    // non-null.
                    controller.postUpdate(new SafPresenter.SafStateAction(SafGrantedStateFunction.INSTANCE));
                    timber.log.Timber.tag(SafPresenter.TAG).i("SAF access granted for %s", request);
                } else {
                    if (presenter.currentState != null) {
                        controller.postUpdate(new SafPresenter.SafStateAction(IdentityStateFunction.INSTANCE));
                    }
                    Presenter.PresenterCallback presenterView = presenter.view;
                    if (presenterView != null) {
                        ((SafPresenter.SafView) presenterView).showNoAccess();
                    }
                    timber.log.Timber.tag(SafPresenter.TAG).e("Invalid uri permission for %s, releasing: %s", storage, uri);
                    // Only a permission that was actually taken is released here.
                    if (permissionTaken) {
                        try {
                            contentResolver.releasePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } catch (SecurityException e) {
                            timber.log.Timber.tag(SafPresenter.TAG).w(e, "Failed to release invalid permission!?!");
                        }
                    }
                }
            }
        } else {
            Toast.makeText(getContext(), R.string.result_unsuccessfull, Toast.LENGTH_SHORT).show();
            getPresenter().onSafError(new IllegalStateException("Activity launched, but no UriPermission was granted."));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The injector and both presenter factories must be set before bind(this).
        PresenterBinder.Builder binder = new PresenterBinder.Builder<>();
        binder.injector(new ComponentInjector<>(this));
        binder.presenterFactory = new PresenterFactory2<>(this);
        binder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        binder.bind(this);
        // Without this call the options menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void launchRequest(Intent requestIntent, int index) {
        // The offset of 100 is undone in onActivityResult, so index 0 is sent as request code 100.
        final int requestCode = index + 100;
        try {
            startActivityForResult(requestIntent, requestCode);
        } catch (Exception e) {
            getPresenter().onSafError(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_saf_fragment, container, false);
        // The Unbinder goes to the base step, which keeps it for later release.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public void setAccessState(boolean showDontShowAgain, boolean dontShowAgain) {
        this.dontShowAgain = dontShowAgain;
        this.showDontShowAgain = showDontShowAgain;
        // Invalidating the menu makes onPrepareOptionsMenu run again with the new flags.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_dontshowagain) {
            // The toggled state is stored under "general.setup.saf.dontshowagain" before the
            // presenter gets a ShowDontAskAgain update.
            item.setChecked(!item.isChecked());
            SafPresenter presenter = getPresenter();
            presenter.module.preferences.edit().putBoolean("general.setup.saf.dontshowagain", item.isChecked()).apply();
            presenter.withView(new ShowDontAskAgain(presenter));
            return true;
        }
        return false;
    }

    @Override
    public void showNoAccess() {
        Toast.makeText(getContext(), R.string.invalid_input, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView.setOnItemClickListener(this);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter exists only from here on, so showVolumes must not be called before
        // onViewCreated.
        adapter = new StorageAdapter(requireContext());
        recyclerView.setAdapter(adapter);
        // super runs last, after the list and adapter are wired.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showCandidates(List<? extends kotlin.Pair<? extends ApplicationInfo, String>> candidates) {
        // The message is the header string, a blank line, and then for each candidate its label
        // followed by its package name in parentheses on the next line, for example
        // "X\n(com.example.x)\n".
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.necessary_apps_are_disabled));
        sb.append("\n\n");
        for (kotlin.Pair<? extends ApplicationInfo, String> pair : candidates) {
            ApplicationInfo applicationInfo = pair.getFirst();
            sb.append(pair.getSecond());
            sb.append("\n(");
            sb.append(applicationInfo.packageName);
            sb.append(")\n");
        }
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireContext());
        dialogBuilder.setTitle(R.string.warning);
        dialogBuilder.setMessage(sb.toString());
        dialogBuilder.setPositiveButton(R.string.button_ok, new DialogCloseListener(19));
        dialogBuilder.show();
    }

}
