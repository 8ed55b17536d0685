/*
 * Debug screen that exposes developer toggles and one-off actions. onCreate pulls its
 * collaborators from the application's dependency component, onCreateView binds the views with
 * ButterKnife, and onViewCreated seeds the checkboxes from stored preferences before attaching
 * their listeners. While the fragment is resumed it holds two Rx subscriptions, one to debug
 * option updates and one to the experimental flag; both deliver on the main thread and are
 * disposed in onPause. The click handlers copy the install id, clear the cached account
 * registration, confirm and start debug-log recording, run an accessibility debug task, and bind
 * to SDMService to queue a batch of scan tasks.
 */
package eu.lorvebex.sdn.main.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.core.ClipboardHelper
import app.core.InstallIdStore
import app.core.RootManager
import app.core.TagContext
import app.debug.DebugSettings2
import app.debug.OptionsVerbosityUpdater
import app.di.AppComponent
import app.di.ExperimentalSettings
import app.dialog.DialogClickListener2
import dialogs.DialogCloseListener
import app.oneclick.ActionClickListener
import app.ui.BaseFragment
import app.web.LinkOpener

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnLongClick

import accessibility.AccServiceController
import accessibility.ClickDispatcher
import accessibility.tasks.AccDebugTask

import billing.ListMapper

import diagnostics.StartTestDialog

import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.explorer.core.CDTask
import eu.lorvebex.sdn.main.core.SDMService
import eu.lorvebex.sdn.main.core.upgrades.account.AccountData
import eu.lorvebex.sdn.overview.core.tasks.ScanTask
import eu.lorvebex.sdn.searcher.core.tasks.SearchTask

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

import account.AppsRepo

import ui.listeners.DebugFragmentCheckListener
import ui.listeners.DebugFragmentConsumer

import upgrade.UpgradeControl

class DebugFragment : BaseFragment() {
    @BindView(R.id.disable_pro_check)
    lateinit var disableProCheck: CheckBox

    @BindView(R.id.enable_paid_features)
    lateinit var enablePaidFeatures: CheckBox

    @BindView(R.id.disable_root_check)
    lateinit var disableRootCheck: CheckBox

    @BindView(R.id.armed_toggle)
    lateinit var armedToggle: Button

    @BindView(R.id.armed_controls)
    lateinit var armedControls: View

    @BindView(R.id.armed_status)
    lateinit var armedStatus: TextView

    @BindView(R.id.debug_recording_state)
    lateinit var debugRecordingState: TextView

    @BindView(R.id.debug_recording_trigger)
    lateinit var debugRecordingTrigger: Button

    @BindView(R.id.install_id)
    lateinit var installId: TextView


    /**
     * The lateinit fields below are assigned in onCreate, before any view exists, so the view
     * callbacks can read them without checks.
     */
    lateinit var experimental: ExperimentalSettings

    lateinit var settingsStore: TagContext
    lateinit var rootManager: RootManager
    lateinit var upgradeControl: UpgradeControl
    lateinit var accountRepo: AppsRepo
    lateinit var uuidToken: InstallIdStore

    lateinit var clipboardHelper: ClipboardHelper
    lateinit var accServiceController: AccServiceController

    /**
     * These start as the empty disposable, so dispose() in onPause is harmless before the first
     * onResume; each onResume replaces them with live subscriptions.
     */
    var stateSubscription: Disposable = EmptyDisposable.INSTANCE
    var experimentalSubscription: Disposable = EmptyDisposable.INSTANCE
    override fun onCreate(savedInstanceState: Bundle?) {
        val app: App = requireActivity().getApplication() as App
        val component: AppComponent = app.appComponent

        experimental = component.experimentalSettingsProvider.get()
        settingsStore = component.tagContextProvider.get()
        rootManager = component.toolSettingsProvider.get()
        upgradeControl = component.upgradeControlProvider.get()
        accountRepo = component.appsRepoProvider.get()
        uuidToken = component.installIdStoreProvider.get()
        clipboardHelper = component.clipboardHelperProvider.get()
        // This is built directly from the component's context rather than taken from a provider,
        // so each onCreate creates a new controller.
        accServiceController = AccServiceController(component.context)

        // Dependencies are fetched before super.onCreate, so they are already set when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ui = inflater.inflate(R.layout.core_debug_fragment, container, false)
        // The @BindView fields become usable only after this bind; the unbinder is handed to the
        // base fragment.
        setUnbinder(ButterKnife.bind(this, ui))
        return ui
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        installId.text = uuidToken.installId

        // Each stored value is restored before its listener is attached, so setting isChecked here
        // does not fire the change listener; a missing key reads as false.
        disableRootCheck.isChecked = rootManager.prefs.getBoolean("main.root.disabled", false)
        disableRootCheck.setOnCheckedChangeListener(DebugFragmentCheckListener(this, 0))
        disableProCheck.isChecked = upgradeControl.prefs.getBoolean("main.debug.disableprocheck", false)
        disableProCheck.setOnCheckedChangeListener(DebugFragmentCheckListener(this, 1))
        armedToggle.setOnClickListener(ClickDispatcher(10, this))

        enablePaidFeatures.setOnCheckedChangeListener(DebugFragmentCheckListener(this, 2))
    }

    /**
     * The text reads "Armed: true" in red or "Armed: false" in green.
     */
    fun updateArmedStatus() {
        val ctx = requireContext()
        val colorRes = if (DebugSettings2.isArmed()) R.color.red else R.color.green
        armedStatus.setTextColor(ContextCompat.getColor(ctx, colorRes))
        armedStatus.text = java.lang.String.format("Armed: %s", DebugSettings2.isArmed())
    }

    override fun onPause() {
        // Disposing here pairs with subscribing in onResume, so no update arrives while the
        // fragment is paused.
        stateSubscription.dispose()
        experimentalSubscription.dispose()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Updates are delivered on the main thread. Functions.ON_ERROR_MISSING routes any error to
        // RxJavaPlugins' global error handler instead of handling it locally.
        stateSubscription = DebugSettings2.options.updates
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                  DebugFragmentConsumer(this, 1),
                  Functions.ON_ERROR_MISSING,
                  Functions.EMPTY_ACTION
            )
        // The subscription work runs on the io scheduler, and each emission is then moved to the
        // main thread.
        experimentalSubscription = experimental.experimentalFlag
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                  DebugFragmentConsumer(this, 2),
                  Functions.ON_ERROR_MISSING,
                  Functions.EMPTY_ACTION
            )
    }

    @OnClick(R.id.accemu_debugacc)
    fun onDebugAccClick() {
        // In ConsumerSingleObserver the first argument receives the success value and the second
        // receives the error; both run on the main thread.
        accServiceController.submit(AccDebugTask()).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsumerSingleObserver(ListMapper(19), DebugFragmentConsumer(this, 0)))
    }

    @OnLongClick(R.id.accemu_debugacc)
    fun onDebugAccLongClick() {
        // A long press starts the diagnostics test dialog instead of the debug task.
        StartTestDialog(requireContext()).show()
    }

    @OnClick(R.id.install_id)
    fun onInstallIdClicked() {
        // The text shown in the view is copied, which is the value set from uuidToken in
        // onViewCreated.
        clipboardHelper.copyToClipboard(installId.text.toString())
        Toast.makeText(context, "Copied to clipboard.", Toast.LENGTH_SHORT).show()
    }

    @OnClick(R.id.remove_account)
    fun onRemoveAccountClick() {
        // Only the cached registration key is removed, and apply() writes it asynchronously.
        // Publishing AccountData.EMPTY then lets accountUpdates subscribers see an empty account
        // without waiting for a reload.
        accountRepo.preferences.edit().remove("account.cache.registration").apply()
        accountRepo.accountUpdates.publish(AccountData.EMPTY)
    }

    @OnClick(R.id.debug_recording_trigger)
    fun onStartDebugRunClicked() {
        val ctx: FragmentActivity = requireActivity()
        // The neutral "Privacy policy" button goes through this listener, which wraps a LinkOpener
        // for the activity.
        val consumer = DialogClickListener2(18, LinkOpener(ctx))
        val builder = AlertDialog.Builder(ctx)
        builder.setTitle("Debug log")
        builder.setMessage(
            "This feature records everything the app is doing into a shareable file. The generated file contains sensitive information (e.g. file names and installed apps). Only share it with trusted parties (e.g. a developer that is troubleshooting an issue)."
        )
        // Recording starts only when the user confirms with the "Record" button, which runs
        // RecordAction.
        builder.setPositiveButton("Record", ActionClickListener(RecordAction, 2))
        builder.setNegativeButton(R.string.button_cancel, DialogCloseListener(23))
        builder.setNeutralButton("Privacy policy", consumer)
        builder.show()
    }

    @OnClick(R.id.debug_trigger_all)
    fun onTriggerAllScans() {
        // BIND_AUTO_CREATE creates SDMService if it is not already running. Each click binds a new
        // TriggerScanConnection, and the scans are queued only once onServiceConnected is called.
        requireContext().bindService(Intent(requireContext(), SDMService::class.java),
                TriggerScanConnection(),
                Context.BIND_AUTO_CREATE
        )
    }

    // Turns on verbose debug recording
    private object RecordAction : () -> Unit {
        /**
         * This calls updateOptions on the shared DebugSettings2 instance with an updater built
         * from true.
         */
        override fun invoke() {
            DebugSettings2.INSTANCE.updateOptions(OptionsVerbosityUpdater(true))
        }
    }

    // Queues a scan of every tool once the service is bound
    class TriggerScanConnection : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // The cast assumes the in-process LocalBinder; a binder of any other type would throw
            // ClassCastException.
            val service = (iBinder as SDMService.LocalBinder).service
            // The tasks go to the service's task registry in this order; the classes that share
            // the name ScanTask come from different packages.
            service.taskRegistry.submit(ScanTask())
            service.taskRegistry.submit(CDTask())
            service.taskRegistry.submit(SearchTask())
            service.taskRegistry.submit(eu.lorvebex.sdn.appcontrol.core.ScanTask())
            // This task is the only one built from a ScanTaskBuilder, here a fresh one with no
            // settings applied.
            service.taskRegistry.submit(
                    eu.lorvebex.sdn.quabefen.core.tasks.ScanTask(eu.lorvebex.sdn.quabefen.core.tasks.ScanTask.ScanTaskBuilder()))
            service.taskRegistry.submit(eu.lorvebex.sdn.garbenex.core.tasks.ScanTask())
            service.taskRegistry.submit(eu.lorvebex.sdn.garriren.core.modules.scan.ScanTask())
            service.taskRegistry.submit(eu.lorvebex.sdn.duplicates.core.tasks.ScanTask())
            service.taskRegistry.submit(eu.lorvebex.sdn.biggest.core.modules.scan.ScanTask())
            service.taskRegistry.submit(eu.lorvebex.sdn.databases.core.tasks.ScanTask())
        }

        /**
         * The connection keeps no reference to the service, so there is nothing to release here.
         */
        override fun onServiceDisconnected(componentName: ComponentName) {}
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
