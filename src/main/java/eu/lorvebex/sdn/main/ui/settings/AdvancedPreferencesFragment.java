/*
 * Shows the advanced settings screen from preferences_advanced. onAttach pulls
 * ExperimentalSettings and SetupController from the app component, and onActivityCreated adjusts
 * the persisted-URI and worker-count entries and subscribes to the experimental flag;
 * onDestroyView disposes that subscription. Clicks open the persisted URI permission screen or
 * start setup. A change to the experimental key is written to ExperimentalSettings and pushed
 * through the same flag, so it reaches the live subscription.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;

import app.ui.actions.DismissListener;

import app.di.AppComponent;
import app.di.ExperimentalSettings;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.preferences.SliderPreference;

import kotlin.collections.EmptyList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import setup2.SetupController;

import app.core.SdkVersions;

public final class AdvancedPreferencesFragment extends SDMPreferenceFragment {
    public static final int DEFAULT_VALUE = 0;
    public ExperimentalSettings experimental;
    public SetupController setupController;
    private Disposable experimentalSubscription;

    @Override
    public final int getPreferenceXmlResId() {
        return R.xml.preferences_advanced;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Below API 21 the entry's summary names the Android version it needs.
        if (!SdkVersions.isAtLeastApi21()) {
            Preference info = findPreference("general.debug.persisteduripermissions");
            info.setSummary("Android 5.0 >=");
        }

        Preference persisted = findPreference("general.debug.persisteduripermissions");
        // The entry is clickable only on API 21 and above, which matches the check in
        // onPreferenceTreeClick.
        persisted.setEnabled(SdkVersions.isAtLeastApi21());

        Preference workerSetting = findPreference("advanced.worker.count");
        workerSetting.setDefaultValue(2);

        // Flag values are observed on the main thread and handed to a DismissListener tied to this
        // fragment; no error handler is given, so an error goes to RxJava's global error handler.
        experimentalSubscription = experimental.experimentalFlag.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DismissListener(24, this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);

        setToolbarTitle(R.string.preferences_advanced_screen, -1);
    }

    @Override
    public void onDestroyView() {
        if (experimentalSubscription != null) {
            experimentalSubscription.dispose();
            experimentalSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onDisplayPreferenceDialog(Preference preference) {
        // The default dialog handling runs only when SliderPreference.showDialog returns false.
        if (!SliderPreference.showDialog(this, preference)) super.onDisplayPreferenceDialog(preference);
    }

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        String key = preference.getKey();
        // A switch on a null String would throw, so entries without a key go straight to the
        // default handling.
        if (key == null) return super.onPreferenceTreeClick(preference);

        switch (key) {
            case "general.debug.persisteduripermissions": {
                if (SdkVersions.isAtLeastApi21()) {
                    startActivity(new Intent(getActivity(), PersistetUriPermissionActivity.class));
                }
                // The click counts as handled even below API 21, where nothing is started.
                return true;
            }
            case "general.debug.setup": {
                // Setup runs on an io thread with an empty list and true; the click returns at
                // once, and the result is observed on the main thread with no callbacks.
                setupController.runSetup(EmptyList.INSTANCE, true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                return true;
            }
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public final void onAttach(Context context) {
        // Both dependencies are set before super.onAttach, and so before onActivityCreated, which
        // subscribes to experimental.
        AppComponent appComponent = App.get().appComponent;
        experimental = appComponent.experimentalSettingsProvider.get();
        setupController = appComponent.setupControllerProvider.get();

        super.onAttach(context);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("advanced.worker.count".equals(key)) {
            // A changed worker count is not applied here; the user is only told to restart.
            Toast.makeText(getContext(), R.string.please_restart_sdmaid, Toast.LENGTH_SHORT).show();
        } else if ("general.experimental".equals(key)) {
            ExperimentalSettings experimentalController = this.experimental;
            boolean isEnabled = sharedPreferences.getBoolean(key, false);

            experimentalController.preferences.edit().putBoolean("general.experimental", isEnabled).apply();
            // onNext reaches the subscription made in onActivityCreated while it is live; apply
            // writes the preference asynchronously.
            experimentalController.experimentalFlag.onNext(isEnabled);
        }
    }
}
