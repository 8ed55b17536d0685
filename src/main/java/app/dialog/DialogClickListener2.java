/*
 * Handles one dialog-button click by running the behaviour chosen by the action code fixed at
 * construction, casting the stored owner to the type that behaviour expects. Codes 0 through 19
 * each have a case, and any other code reaches the default case, which builds a support mail. Most
 * cases do one of three things: clear a settings store and reload its preference screen, open a
 * system screen or a web page, or hand work to a presenter or to background tasks. The owner's
 * runtime type must match the cast in the selected case, or the click fails with
 * ClassCastException.
 */
package app.dialog;

import app.core.AlertBuilder;
import app.web.LinkOpener;
import util.LocaleUtils;

import app.ui.actions.DismissListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import app.appcontrol.AppControlPresenter;

import app.details.cards.DetailsPresenter;

import biggest.BiggestSettings;

import app.ui.callbacks.ExplorerCallbacks;

import app.cleaner.GarriRenSettings;

import cleanerui.CleanerFragment;

import appcontrol.AppControlSettings;

import app.quabefen.settings.QuabeFenSettings;

import app.databases.DatabaseSettings;

import duplicates.DuplicatesSettings;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garriren.ui.settings.GarriRenSettingsFragment;
import eu.lorvebex.sdn.appcontrol.ui.AppControlFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.main.MainDetailsFragment;
import eu.lorvebex.sdn.appcontrol.ui.settings.AppControlSettingsFragment;
import eu.lorvebex.sdn.biggest.ui.settings.BiggestPreferencesFragment;
import eu.lorvebex.sdn.quabefen.ui.settings.QuabeFenSettingsFragment;
import eu.lorvebex.sdn.databases.ui.settings.DatabasesSettingsFragment;
import eu.lorvebex.sdn.duplicates.ui.settings.DuplicatesSettingsFragment;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerFragment;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.explorer.ui.settings.ExplorerSettingsFragment;
import eu.lorvebex.sdn.main.ui.settings.GeneralPreferencesFragment;
import eu.lorvebex.sdn.scheduler.ui.settings.SchedulerSettingsFragment;
import eu.lorvebex.sdn.statistics.ui.StatisticsPreferencesFragment;
import eu.lorvebex.sdn.garbenex.ui.filter.user.UserFilterFragment;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Storage;

import app.explorer.BackgroundCallable;
import app.explorer.ExplorerPresenter;
import app.explorer.ExplorerRxFunction;
import app.explorer.NameInputDialog;
import app.explorer.NewItemDialog;

import explorer.ExplorerSettings;

import app.dispatch.CallbackDispatcher;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import app.di.AppInfo;

import checks.Preconditions;

import scheduler.SchedulerSettings;

import app.statistics.StatsRepository;

import support.InfoDialog;
import support.MailDialog;

import tasks.PostAction;


import upgrade.MixedUpgradeData;
import upgrade.Upgrade;
import upgrade.UpgradeControl;
import upgrade.UpgradeInfo;

/**
 * Holds only two final fields, so an instance keeps the same behaviour for every click it
 * receives.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener
{
    /**
     * Selects the switch case in onClick: 0 through 19 map to explicit cases, and every other
     * value, negative ones included, falls to the default mail case.
     */
    public final int action;
    /**
     * The object the chosen case acts on. For example, code 0 needs a GarriRenDetailsFragment,
     * which is what GarriRenDetailsFragment.confirmTask passes in.
     */
    public final Object owner;

    public DialogClickListener2(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    /**
     * The pressed-button index is ignored, so every button given this listener runs the same
     * action. Only case 14 uses the dialog argument, to dismiss it.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(action) {
            case 0 : {
                GarriRenDetailsFragment this_ = (GarriRenDetailsFragment) owner;
                int defaultId = GarriRenDetailsFragment.defaultId;
                Preconditions.checkNotNullParameter("this$0", this_);
                Context context = this_.requireContext();
                // Opens the system accessibility settings, shows the error if no screen handles it
                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                intent.addFlags(268435456);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, e.toString(), 1).show();
                }
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return;
            }
            case 1 : {
                // Performs the same accessibility-settings launch as case 0, with the cleaner
                // screen as owner. A device with no matching screen gets a toast with the
                // exception text instead of a crash.
                CleanerFragment this_ = (CleanerFragment) owner;
                String tag = CleanerFragment.TAG;
                Preconditions.checkNotNullParameter("this$0", this_);
                Context context = this_.requireContext();
                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                intent.addFlags(268435456);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, e.toString(), 1).show();
                }
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                return;
            }
            case 2 : {
                GarriRenSettingsFragment this_ = (GarriRenSettingsFragment) owner;
                int defaultIndex = GarriRenSettingsFragment.defaultId;
                Preconditions.checkNotNullParameter("this$0", this_);
                // Clearing every key makes each preference fall back to its declared default.
                // apply() updates the in-memory store right away and writes to disk later, so the
                // reload that follows already sees the cleared values.
                this_.getSettings().prefs.edit().clear().apply();
                timber.log.Timber.tag(GarriRenSettings.TAG).i("Defaults restored");
                this_.reloadPreferences();
                return;
            }
            case 3: {
                AppControlFragment this_ = (AppControlFragment) owner;
                int defaultFlag = AppControlFragment.DEFAULT_FLAG;
                Preconditions.checkNotNullParameter("this$0", this_);
                AppControlPresenter presenter = this_.getPresenter();
                // The presenter action selected by PostAction code 2 runs on a new plain thread,
                // so the click returns without waiting for it.
                new Thread(new PostAction(2, presenter)).start();
                return;
            }
            case 4 : {
                MainDetailsFragment this_ = (MainDetailsFragment) owner;
                int defaultValue = MainDetailsFragment.defaultId;
                Preconditions.checkNotNullParameter("this$0", this_);
                DetailsPresenter presenter = this_.getPresenter();
                // Uses the same threading pattern as case 3, here with the details presenter and
                // PostAction code 3.
                new Thread(new PostAction(3, presenter)).start();
                return;
            }
            case 5 : {
                AppControlSettingsFragment this_ = (AppControlSettingsFragment) owner;
                int initialValue = AppControlSettingsFragment.INITIAL_VALUE;
                Preconditions.checkNotNullParameter("this$0", this_);
                this_.getSettings().prefs.edit().clear().apply();
                timber.log.Timber.tag(AppControlSettings.TAG).i("Defaults restored");
                this_.reloadPreferences();
                // This reset also refreshes the summaries after the reload, so the displayed
                // summary texts match the restored defaults.
                this_.refreshSummaries();
                return;
            }
            case 6 : {
                BiggestPreferencesFragment this_ = (BiggestPreferencesFragment) owner;
                // Uses the same clear, log and reload sequence as case 2, reaching the settings
                // through the field rather than a getter.
                this_.settings.prefs.edit().clear().apply();
                timber.log.Timber.tag(BiggestSettings.TAG).i("Defaults restored");
                this_.reloadPreferences();
                return;
            }
            case 7 : {
                QuabeFenSettingsFragment this_ = (QuabeFenSettingsFragment) owner;
                int defaultValue = QuabeFenSettingsFragment.defaultId;
                Preconditions.checkNotNullParameter("this$0", this_);
                QuabeFenSettings settings = this_.settings;
                // The settings field must be set before this click. When it is null, the
                // uninitialized-property path is taken and nothing is reset.
                if (settings == null) {
                    Preconditions.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                settings.preferences.edit().clear().apply();
                // The watcher sync runs after the clear and before the reload, so it works from
                // the defaulted values.
                settings.syncWatcherState();
                timber.log.Timber.tag(QuabeFenSettings.LOG_TAG).i("Defaults restored");
                this_.reloadPreferences();
                return;
            }
            case 8 : {
                DatabasesSettingsFragment this_ = (DatabasesSettingsFragment) owner;
                this_.settings.preferences.edit().clear().apply();
                timber.log.Timber.tag(DatabaseSettings.TAG).i("Defaults restored");
                this_.reloadPreferences();
                // The search-path summary is rebuilt after the reload from the settings' current
                // search roots, so it shows the defaulted roots and not the text from before the
                // reset.
                LocaleUtils.setPathSummary(this_.findPreference("databases.searchpaths"), this_.settings.getSearchRoots());
                return;
            }
            case 9 : {
                DuplicatesSettingsFragment this_ = (DuplicatesSettingsFragment) owner;
                int defaultValue = DuplicatesSettingsFragment.defaultId;
                Preconditions.checkNotNullParameter("this$0", this_);
                this_.getSettings().prefs.edit().clear().apply();
                timber.log.Timber.tag(DuplicatesSettings.LOG_TAG).i("Defaults restored");
                this_.reloadPreferences();
                return;
            }
            case 10 : {
                ExclusionManagerFragment this_ = (ExclusionManagerFragment) owner;
                int defaultRequestCode = ExclusionManagerFragment.DEFAULT_REQUEST_CODE;
                // Calling getClass() only dereferences the owner, so a null owner fails here with
                // NullPointerException before any work starts.
                this_.getClass();
                // Opens the exclusions help page in a custom tab tied to the fragment's activity,
                // with a chooser allowed.
                AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(this_.getContext()).forUrl("https://github.com/example-user/example-app/wiki/Exclusions");
                builder.activity = this_.getActivity();
                builder.useChooser = true;
                builder.open();
                return;
            }
            case 11 : {
                NewItemDialog this_ = (NewItemDialog) owner;
                // The name is trimmed of surrounding whitespace, and an empty result is passed on
                // as is.
                String name = this_.inputField.getText().toString().trim();
                // Directory is the default type. File is chosen only when the type radio button is
                // checked.
                NewItemDialog.ItemType type = NewItemDialog.ItemType.Directory;
                if(this_.typeRadio.isChecked()) {
                    type = NewItemDialog.ItemType.File;
                }
                ((NewItemDialog.NewItemListener) this_.getTargetFragment()).onNewItem(name, type);
                return;
            }
            case 12 : {
                NameInputDialog this_ = (NameInputDialog) owner;
                NameInputDialog.InputDialogCallback callback = this_.callback;
                String input = this_.inputField.getText().toString();
                // The dialog's callback must be a DismissListener whose owner is an
                // ExplorerFragment. The typed text then goes to that fragment's presenter
                // untrimmed, unlike case 11.
                ExplorerFragment this_2 = (ExplorerFragment) ((DismissListener) callback).owner;
                String tag = ExplorerFragment.TAG;
                Preconditions.checkNotNullParameter("this$0", this_2);
                ExplorerPresenter presenter = this_2.createPresenter();
                Preconditions.checkNotNullExpressionValue("it", input);
                // The input is wrapped in a Single built from BackgroundCallable code 0, then
                // flat-mapped to a Completable by ExplorerRxFunction code 2. The chain applies no
                // subscribeOn, so the callable runs on the clicking thread when subscribe is
                // called.
                BackgroundCallable callable = new BackgroundCallable(0, presenter, input);
                Single source = Single.fromCallable(callable);
                ExplorerRxFunction function = new ExplorerRxFunction(presenter, 2);
                Completable task = source.flatMapCompletable(function);
                ExplorerCallbacks onSuccess = new ExplorerCallbacks(26);
                ExplorerCallbacks onError = new ExplorerCallbacks(27);
                // Subscribing starts the chain. ExplorerCallbacks code 26 receives completion and
                // code 27 receives any error.
                task.subscribe(onSuccess, onError);
                return;
            }
            case 13 : {
                ExplorerSettingsFragment this_ = (ExplorerSettingsFragment) owner;
                int defaultMode = ExplorerSettingsFragment.DEFAULT_MODE;
                Preconditions.checkNotNullParameter("this$0", this_);
                ExplorerSettings settings = this_.explorerSettings;
                if (settings == null) {
                    Preconditions.throwUninitializedPropertyAccessException("explorerSettings");
                    throw null;
                }
                // Uses the same reset flow as case 2, but through sharedPreferences. A null
                // explorerSettings field takes the uninitialized-property path, and nothing is
                // cleared.
                settings.sharedPreferences.edit().clear().apply();
                timber.log.Timber.tag(ExplorerSettings.TAG).i("Defaults restored");
                this_.reloadPreferences();
                return;
            }
            case 14 : {
                GeneralPreferencesFragment this_ = (GeneralPreferencesFragment) owner;
                int defaultValue = GeneralPreferencesFragment.defaultId;
                Preconditions.checkNotNullParameter("this$0", this_);
                // Clearing the stored language to null is the only change made here. The dialog is
                // dismissed explicitly and a short toast asks for a restart, because nothing in
                // this case re-applies the locale to running screens.
                this_.getSettings().setLanguage(null);
                dialog.dismiss();
                Toast.makeText(this_.requireActivity(), R.string.please_restart_sdmaid, 0).show();
                return;
            }
            case 15 : {
                SchedulerSettingsFragment this_ = (SchedulerSettingsFragment) owner;
                int defaultValue = SchedulerSettingsFragment.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter("this$0", this_);
                SchedulerSettings settings = this_.settings;
                if (settings == null) {
                    Preconditions.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                settings.prefs.edit().clear().apply();
                timber.log.Timber.tag(SchedulerSettings.logTag).i("Defaults restored");
                this_.reloadPreferences();
                return;
            }
            case 16 : {
                StatisticsPreferencesFragment this_ = (StatisticsPreferencesFragment) owner;
                StatsRepository database;
                StatsRepository repository = database = this_.historyDatabase;
                // Recreation holds the repository's monitor, so it cannot interleave with other
                // code synchronized on the same repository object. The size display is refreshed
                // only after the lock is released.
                synchronized (database) {
                    repository.database.recreate();
                }
                this_.updateDatabaseSize();
                return;
            }
            case 17 : {
                UserFilterFragment this_ = (UserFilterFragment) owner;
                String tag = UserFilterFragment.TAG;
                Preconditions.checkNotNullParameter("this$0", this_);
                UserFilterFragment.EditorLauncher.INSTANCE.start(this_, null);
                return;
            }
            case 18 : {
                LinkOpener this_ = (LinkOpener) owner;
                Preconditions.checkNotNullParameter("this$0", this_);
                Activity activity;
                // The owner's activity field is cast to Activity and serves both as the builder's
                // context and its target activity. The privacy page opens with a chooser allowed.
                AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(activity = (Activity) this_.activity).forUrl("https://app.example/privacy");
                builder.activity = activity;
                builder.useChooser = true;
                builder.open();
                return;
            }
            case 19 : {
                InfoDialog this_ = (InfoDialog) owner;
                int defaultValue = InfoDialog.defaultId;
                Preconditions.checkNotNullParameter("this$0", this_);
                // requireActivity() is called twice and throws IllegalStateException if the dialog
                // is no longer attached to an activity when clicked.
                AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(this_.requireActivity()).forUrl("https://play.google.com/store/apps/details?id=com.example.app");
                builder.activity = this_.requireActivity();
                builder.useChooser = true;
                builder.open();
                return;
            }
            default : {
                MailDialog this_ = (MailDialog) owner;
                int defaultValue = MailDialog.defaultId;
                // Performs the same null check on the owner as case 10, failing before the mail
                // builder is created.
                this_.getClass();
                // Prefills a support mail with device details
                AlertBuilder.MailBuilder mailBuilder = new AlertBuilder(this_.getContext()).mail();
                mailBuilder.recipients.add("support@app.example");

                // The app-wide context supplies everything the mail reports: upgrade state,
                // package info, root state and storage list.
                SDMContext SDMContext = App.sdmContext;
                UpgradeControl UpgradeControl = SDMContext.getUpgradeControl();
                StringBuilder subjectBuilder = new StringBuilder("[SD Maid]");

                UpgradeControl.getClass();
                Scheduler subscribeThread = Schedulers.io();
                Observable<MixedUpgradeData> upgradeDataStream = UpgradeControl.upgradeDataStream;
                // The upgrade stream is subscribed and observed on the same scheduler, and blockingFirst()
                // then blocks this click until a value arrives.
                Observable upgradeStream = upgradeDataStream.subscribeOn(subscribeThread).observeOn(subscribeThread);
                // CallbackDispatcher code 10 maps each upgrade emission, and the first mapped
                // value is then treated as a collection.
                CallbackDispatcher mapper = new CallbackDispatcher(10);
                Observable mapped = upgradeStream.map(mapper);
                Collection selected = (Collection) mapped.blockingFirst();
                // The [PRO] tag is added only when the collection holds every entry of
                // PRO_UPGRADES, so a partial set does not qualify. The subject is the bracketed
                // prefix, then [PRO] if granted, then Question/Suggestion/Request, with no
                // separators.
                if (selected.containsAll(Upgrade.PRO_UPGRADES)) subjectBuilder.append("[PRO]");
                mailBuilder.subject = subjectBuilder.append("Question/Suggestion/Request").toString();

                StringBuilder bodyBuilder = new StringBuilder();
                // The body starts with two blank lines, so the text the user types sits above the
                // device section.
                bodyBuilder.append("\n\n=== Device info ===\n");
                bodyBuilder.append(String.format("Install ID: %s\n", this_.installIdProvider.getInstallId()));
                bodyBuilder.append(String.format("ROM: %s/%s\n", android.os.Build.FINGERPRINT, Locale.getDefault().toString()));
                PackageInfo sdmInfo = AppInfo.getPackageInfo(SDMContext.getContext());
                // The version name is followed by the version code in brackets. For example, name
                // 1.2 with code 12 produces 1.2[12] after the label.
                bodyBuilder.append(String.format("SD Maid: %s[%s]\n", sdmInfo.versionName, sdmInfo.versionCode));
                // This blocks on the upgrade stream a second time, as a separate subscription
                // without the scheduler or mapping used for the subject, to read the upgrade
                // title.
                bodyBuilder.append(String.format("Pro: %s\n", ((MixedUpgradeData) upgradeDataStream.blockingFirst()).getTitle(this_.getContext())));
                // The Root line is written only when the root manager already holds a root
                // context. Otherwise the line is left out rather than printed as false.
                boolean isRoot = SDMContext.getRootManager().rootContext != null;
                if (isRoot) bodyBuilder.append(String.format("Root: %s\n", SDMContext.getRootManager().getRootContext().isRooted()));
                // Adds one line per storage at the SDCARD or PORTABLE locations. SAF-match prints
                // true when the storage has a tree URI, for example Storage: <path>
                // (SAF-match=true), and false otherwise.
                for (Storage storage : (ArrayList<Storage>) SDMContext.getStorageManager().getStorages(Location.SDCARD, Location.PORTABLE)) {
                    bodyBuilder.append(String.format("Storage: %s (SAF-match=%b)\n", storage.file, storage.safTreeUri != null));
                }
                mailBuilder.body = bodyBuilder.toString();
                mailBuilder.useChooser = true;
                // The chooser title is the send-button string, resolved through the builder's own
                // context.
                mailBuilder.chooserTitle = mailBuilder.context.getString(R.string.button_send);
                mailBuilder.start();
            }
        }
    }
}
