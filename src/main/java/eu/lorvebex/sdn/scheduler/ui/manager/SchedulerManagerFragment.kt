/*
 * Runs the scheduler screen: a list of checkable tasks, a countdown to the next run, a dialog for
 * picking the run time and period, and an options menu to run now, set or cancel the schedule. The
 * fragment is the SchedulerView of SchedulerPresenter; the presenter pushes state in through the
 * set… methods and showSchedule. The state setters end with invalidateOptionsMenu, so
 * onPrepareOptionsMenu rebuilds the menu from hasPro, loading, the checked tasks and the
 * "scheduler.enabled" preference. User input goes back through listener objects that onViewCreated
 * builds around this fragment. The order is: onAttach binds the presenter, onCreateView binds the
 * views, and onViewCreated wires the listeners and starts every task view disabled.
 */
package eu.lorvebex.sdn.scheduler.ui.manager

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import ui.mvp.ComponentInjector
import ui.mvp.FragmentPresenterFactory

import scheduler.SchedulerManager
import scheduler.TriggerTime

import app.scheduler.ui.RadioGroupListener
import app.scheduler.ui.ScanOnlyCheckedListener
import app.scheduler.ui.UsageStatsOwnerCallback as ScheduleResultConsumer
import app.scheduler.ui.SchedulerPresenter
import app.scheduler.ui.SchedulerTaskListener
import app.scheduler.ui.SwitchToggleListener
import app.scheduler.ui.TimePickerDialogListener

import app.core.PendingIntentFlags

import app.ui.MainActivityFragment

import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.miscworker.core.tasks.RebootTask

import app.scheduler.ui.SchedulerComponent

import logging.Logger

import app.dialog.DialogClickListener

import mapping.ValueMapper
import predicates.ValueFilter

import java.util.Locale
import java.util.concurrent.TimeUnit

class SchedulerManagerFragment : MainActivityFragment(), SchedulerPresenter.SchedulerView {
    @BindView(R.id.toolbar)
    lateinit var toolbar: androidx.appcompat.widget.Toolbar

    @BindView(R.id.requires_pro_container)
    lateinit var requiresProContainer: ViewGroup

    @BindView(R.id.progress_container)
    lateinit var progressContainer: ViewGroup

    @BindView(R.id.task_container)
    lateinit var taskContainer: ViewGroup

    @BindView(R.id.progress_text)
    lateinit var progressText: TextView

    @BindView(R.id.clock_text)
    lateinit var clockText: TextView

    @BindView(R.id.quabefen_task)
    lateinit var quabeFenTask: SchedulerTaskView

    @BindView(R.id.quabefen_task_delete)
    lateinit var quabeFenTaskDelete: androidx.appcompat.widget.SwitchCompat

    @BindView(R.id.garbenex_task)
    lateinit var garbeNexTask: SchedulerTaskView

    @BindView(R.id.garbenex_task_delete)
    lateinit var garbeNexTaskDelete: androidx.appcompat.widget.SwitchCompat

    @BindView(R.id.garriren_task)
    lateinit var garriRenTask: SchedulerTaskView

    @BindView(R.id.garriren_task_delete)
    lateinit var garriRenTaskDelete: androidx.appcompat.widget.SwitchCompat

    @BindView(R.id.duplicates_task)
    lateinit var duplicatesTask: SchedulerTaskView

    @BindView(R.id.duplicates_task_delete)
    lateinit var duplicatesTaskDelete: androidx.appcompat.widget.SwitchCompat

    @BindView(R.id.databases_task)
    lateinit var databasesTask: SchedulerTaskView

    @BindView(R.id.databases_task_optimize)
    lateinit var databasesTaskOptimize: androidx.appcompat.widget.SwitchCompat

    @BindView(R.id.reboot_task)
    lateinit var rebootTask: SchedulerTaskView

    @BindView(R.id.reboot_type)
    lateinit var rebootType: RadioGroup

    @BindView(R.id.reboot_soft)
    lateinit var rebootSoft: RadioButton

    @BindView(R.id.reboot_hard)
    lateinit var rebootHard: RadioButton

    /** The reboot views under the names the reboot type listener reads them by. */
    val hotRebootButton: RadioButton
        get() = rebootSoft
    val fullRebootButton: RadioButton
        get() = rebootHard
    val rebootTaskView: SchedulerTaskView
        get() = rebootTask

    /**
     * Read by the menu code for its settings, manager and service control.
     */
    lateinit var presenter: SchedulerPresenter

    /**
     * Set only by setEnabled2; while false, onPrepareOptionsMenu hides all three menu items.
     */
    var hasPro = false
    /**
     * Mirrors setLoading; while true, the menu items stay hidden as well.
     */
    private var loading = false
    /**
     * Holds the last dialog from showSchedule so that onDestroyView can dismiss it.
     */
    private var dialog: AlertDialog? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The binder gets an injector and two presenter factories built on this fragment, then
        // bind(this) attaches the presenter before any view exists.
        val binder = PresenterBinder.Builder<SchedulerPresenter>()
        binder.injector(ComponentInjector<SchedulerManagerFragment, SchedulerPresenter.SchedulerView, SchedulerPresenter, SchedulerComponent>(this))
        binder.presenterFactory = PresenterFactory2<SchedulerPresenter>(this)
        binder.fragmentPresenterFactory = FragmentPresenterFactory<SchedulerPresenter.SchedulerView, SchedulerPresenter>(this)
        binder.bind(this)
        // Without this call the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected would not be called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.scheduler_main_fragment, parent, false)
        // ButterKnife fills every @BindView field from the inflated layout, so those lateinit
        // views can only be used after this line. The unbinder goes to the base class to be
        // released.
        setUnbinder(ButterKnife.bind(this, view))
        return view
    }

    override fun onDestroyView() {
        // Dismissing here stops an open schedule dialog from outliving the view it was shown from.
        dialog?.dismiss()
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.scheduler_menu, menu)
    }

    /**
     * Runs again after each invalidateOptionsMenu call from the setters, so visibility tracks the
     * latest state pushed by the presenter.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (hasPro && !loading) {
            val prefs = presenter.settings.prefs
            val schedulerEnabled = prefs.getBoolean("scheduler.enabled", false)
            // The run-now and set-schedule items need at least one checked task, so a screen with
            // nothing checked offers only cancel, and only when the scheduler is enabled.
            val anyTask = quabeFenTask.checked || garbeNexTask.checked || garriRenTask.checked || duplicatesTask.checked || databasesTask.checked ||
                    rebootTask.checked
            // Run now needs the experimental flag to be exactly true; a null value counts as off.
            menu.findItem(R.id.menu_runnow).isVisible = App.instance.experimental.runSchedulerNow.value == true && anyTask
            // Set and cancel exclude each other through the "scheduler.enabled" preference, which
            // defaults to false when missing.
            menu.findItem(R.id.menu_setschedule).isVisible = !schedulerEnabled && anyTask
            menu.findItem(R.id.menu_cancelschedule).isVisible = schedulerEnabled
        } else {
            menu.findItem(R.id.menu_runnow).isVisible = false
            menu.findItem(R.id.menu_setschedule).isVisible = false
            menu.findItem(R.id.menu_cancelschedule).isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_runnow) {
            Logger.tag(SchedulerManager.TAG).debug("Experimental run scheduler NOW!")
            // The manager's intent is marked forced and carries the current task bundle, so the
            // broadcast carries the selected tasks.
            val serviceIntent = presenter.manager.createIntent()
            serviceIntent.putExtra("forced", true)
            serviceIntent.putExtras(presenter.manager.createTaskBundle())
            // Request code 1001 with FLAG_CANCEL_CURRENT drops any earlier pending intent with the
            // same code and intent, so repeated taps leave only the newest one.
            val pendingIntent = PendingIntent.getBroadcast(
                    presenter.manager.context, 1001,
                    serviceIntent,
                    PendingIntentFlags.IMMUTABLE_FLAG or PendingIntent.FLAG_CANCEL_CURRENT
            )
            (presenter.manager.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                    .set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3000, pendingIntent)
            // The RTC_WAKEUP alarm fires about 3000 ms after the tap; the toast is shown at once
            // and does not wait for the run.
            Toast.makeText(context, R.string.progress_loading, Toast.LENGTH_SHORT).show()
        } else if (id == R.id.menu_setschedule) {
            val schedulerPresenter = presenter
            // Instead of scheduling directly, this subscribes through the presenter to the service
            // state stream, mapped and filtered, and hands the passing values to
            // ScheduleResultConsumer.
            val stateSubject = schedulerPresenter.serviceControl.observeState()
            val firstState = stateSubject.hide()
            val mapped = firstState.map(ValueMapper(4))
            schedulerPresenter.subscribe(mapped.filter(ValueFilter(6))) { ScheduleResultConsumer(schedulerPresenter).invoke(it) }
        } else if (id == R.id.menu_cancelschedule) {
            presenter.manager.cancelScheduler()
        }
        // Returning false for every item, handled or not, means the selection is not reported as
        // consumed.
        return false
    }

    override fun setEnabled2(enabled: Boolean) {
        this.hasPro = enabled
        // The container is visible only without pro; onViewCreated gives it its own click
        // listener.
        requiresProContainer.setVisibility(if (enabled) View.GONE else View.VISIBLE)
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * The sign of nextRun picks the display: a positive value is a countdown in milliseconds, zero
     * shows the working text and a negative value shows dashes.
     */
    override fun setCountdown(nextRun: Long) {
        if (nextRun > 0L) {
            val hours = TimeUnit.MILLISECONDS.toHours(nextRun)
            // Each unit takes away the part already counted by the larger unit. For example
            // 3,723,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3723 − 3720 = 3 seconds, shown as
            // "01:02:03".
            val minutes = TimeUnit.MILLISECONDS.toMinutes(nextRun) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(nextRun)
            )
            val seconds = TimeUnit.MILLISECONDS.toSeconds(nextRun) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(nextRun))
            val time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
            clockText.setText(time)
        } else if (nextRun == 0L) {
            clockText.setText(R.string.progress_working)
        } else {
            clockText.setText("--:--:--")
        }
        // The task views and reboot buttons become editable only for exactly Long.MIN_VALUE; any
        // other negative value shows dashes but leaves them disabled.
        val enabled = nextRun == Long.MIN_VALUE
        quabeFenTask.isEnabled = enabled
        garbeNexTask.isEnabled = enabled
        garriRenTask.isEnabled = enabled
        duplicatesTask.isEnabled = enabled
        databasesTask.isEnabled = enabled
        rebootTask.isEnabled = enabled
        // These radio buttons are also switched by setRebootState, so whichever of the two methods
        // runs last decides whether they are enabled.
        rebootSoft.isEnabled = enabled
        rebootHard.isEnabled = enabled
        requireActivity().invalidateOptionsMenu()
    }

    override fun showSchedule(trigger: TriggerTime) {
        // Inflated with no parent because the view is handed to the AlertDialog below. The `!!`
        // lookups throw if the layout lacks any of the three ids.
        val view = requireActivity().layoutInflater.inflate(R.layout.scheduler_recurrencepicker_dialog, null)
        val timePicker = view.findViewById<TimePicker>(R.id.timepicker)!!
        val periodSeekBar = view.findViewById<SeekBar>(R.id.recurrencepicker)!!
        val periodCaption = view.findViewById<TextView>(R.id.tv_daypicker)!!
        try {
            // Swap the selection divider of the hour and minute pickers via reflection
            val timePickerLayout = timePicker.rootView
            // The hour and minute pickers are looked up by the platform's own ids; if a lookup or
            // the field access fails, the exception is swallowed and the pickers keep their
            // default divider.
            val hourPicker = timePickerLayout.findViewById<NumberPicker>(
                    Resources.getSystem().getIdentifier("hour", "id", "android")
            )
            val minutePicker = timePickerLayout.findViewById<NumberPicker>(
                    Resources.getSystem().getIdentifier("minute", "id", "android")
            )
            val selectionDividerField = Class.forName("android.widget.NumberPicker")
                    .getDeclaredField("mSelectionDivider")
            val selectionDrawable = ContextCompat.getDrawable(timePicker.context, R.drawable.numberpicker_list_divider)
            // mSelectionDivider is a private NumberPicker field, so it must be made accessible
            // before set can write the drawable into both pickers.
            selectionDividerField.isAccessible = true
            selectionDividerField.set(hourPicker, selectionDrawable)
            selectionDividerField.set(minutePicker, selectionDrawable)
        } catch (ignored: Exception) {
        }
        // Follows the device's 12/24-hour setting before the trigger's hour and minute are loaded.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(activity))
        timePicker.currentHour = trigger.hour
        timePicker.currentMinute = trigger.minute

        periodSeekBar.progress = trigger.period
        // The caption is set by hand because the seek bar listener is only attached on the next
        // line, so it does not react to this initial progress value.
        periodCaption.text = resources.getQuantityString(R.plurals.period_every_x_days, periodSeekBar.progress, periodSeekBar.progress)
        periodSeekBar.setOnSeekBarChangeListener(PeriodSeekBarListener(periodCaption, this))

        val dialogBuilder = AlertDialog.Builder(activity!!)
        // On Set, TimePickerDialogListener gets the seek bar, the time picker and this fragment.
        dialogBuilder.setPositiveButton(R.string.button_set, TimePickerDialogListener(periodSeekBar, this, timePicker))
        dialogBuilder.setNegativeButton(R.string.button_cancel, DialogClickListener(17))
        dialogBuilder.setView(view)
        dialogBuilder.setCancelable(true)
        // show() builds and displays the dialog; keeping the result lets onDestroyView close it.
        dialog = dialogBuilder.show()
    }

    /**
     * The progress and task containers are swapped as a pair, so exactly one of them is visible,
     * and the clock hides while loading.
     */
    override fun setLoading(loading: Boolean) {
        this.loading = loading
        progressContainer.setVisibility(if (loading) View.VISIBLE else View.GONE)
        taskContainer.setVisibility(if (loading) View.GONE else View.VISIBLE)
        progressText.setText(R.string.progress_loading)
        progressText.setVisibility(if (loading) View.VISIBLE else View.GONE)
        clockText.setVisibility(if (loading) View.GONE else View.VISIBLE)
        requireActivity().invalidateOptionsMenu()
    }

    override fun setDatabasesState(checked: Boolean, purge: Boolean) {
        // Task checked state feeds anyTask in onPrepareOptionsMenu, which is why each of these
        // setters invalidates the menu.
        databasesTask.setChecked(checked)
        databasesTaskOptimize.setChecked(purge)
        requireActivity().invalidateOptionsMenu()
    }

    override fun setRebootState(mode: RebootTask.Mode?, toolsAvailable: Boolean) {
        // Without tools the reboot task is hidden and gets the root-required caption; with tools
        // the caption is cleared with null.
        rebootTask.setVisibility(if (toolsAvailable) View.VISIBLE else View.GONE)
        rebootTask.setTaskCaption(if (toolsAvailable) null else getString(R.string.root_required))
        rebootTask.setChecked(mode != null)
        rebootSoft.isEnabled = mode != null
        rebootHard.isEnabled = mode != null
        // With a null mode the radio buttons are disabled but keep their previous selection; only
        // a non-null mode checks HOT or FULL.
        if (mode != null) {
            rebootSoft.isChecked = mode == RebootTask.Mode.HOT
            rebootHard.isChecked = mode == RebootTask.Mode.FULL
        }
        requireActivity().invalidateOptionsMenu()
    }

    override fun setGarbeNexState(enabled: Boolean, eraser: Boolean) {
        // As in the other two-switch setters, the first flag checks the task and the second sets
        // its companion switch.
        garbeNexTask.setChecked(enabled)
        garbeNexTaskDelete.setChecked(eraser)
        requireActivity().invalidateOptionsMenu()
    }

    override fun setGarriRenState(enabled: Boolean, eraser: Boolean) {
        garriRenTask.setChecked(enabled)
        garriRenTaskDelete.setChecked(eraser)
        requireActivity().invalidateOptionsMenu()
    }

    override fun setQuabeFenState(enabled: Boolean, eraser: Boolean) {
        quabeFenTask.setChecked(enabled)
        quabeFenTaskDelete.setChecked(eraser)
        requireActivity().invalidateOptionsMenu()
    }

    override fun setDuplicatesState(enabled: Boolean, eraser: Boolean) {
        duplicatesTask.setChecked(enabled)
        duplicatesTaskDelete.setChecked(eraser)
        requireActivity().invalidateOptionsMenu()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mainActivity.setToolbar(toolbar)
        if (!mainActivity.isTwoPane) toolbar.setNavigationIcon(R.drawable.ic_menu_white_24dp)

        // Each task switch is wired three ways: the task view gets a SchedulerTaskListener, the
        // row around the companion switch gets a click listener, and the switch itself gets a
        // checked-change listener. The integer arguments are passed as given and differ per task.
        quabeFenTask.setTaskChangeListener(SchedulerTaskListener(this, 0))
        (quabeFenTaskDelete.parent as ViewGroup).setOnClickListener(SwitchToggleListener(this, 3))
        quabeFenTaskDelete.setOnCheckedChangeListener(ScanOnlyCheckedListener(this, 2))

        garbeNexTask.setTaskChangeListener(SchedulerTaskListener(this, 3))
        (garbeNexTaskDelete.parent as ViewGroup).setOnClickListener(SwitchToggleListener(this, 4))
        garbeNexTaskDelete.setOnCheckedChangeListener(ScanOnlyCheckedListener(this, 3))

        garriRenTask.setTaskChangeListener(SchedulerTaskListener(this, 4))
        (garriRenTaskDelete.parent as ViewGroup).setOnClickListener(SwitchToggleListener(this, 5))
        garriRenTaskDelete.setOnCheckedChangeListener(ScanOnlyCheckedListener(this, 4))

        duplicatesTask.setTaskChangeListener(SchedulerTaskListener(this, 5))
        (duplicatesTaskDelete.parent as ViewGroup).setOnClickListener(SwitchToggleListener(this, 0))
        duplicatesTaskDelete.setOnCheckedChangeListener(ScanOnlyCheckedListener(this, 0))

        databasesTask.setTaskChangeListener(SchedulerTaskListener(this, 1))
        (databasesTaskOptimize.parent as ViewGroup).setOnClickListener(SwitchToggleListener(this, 1))
        databasesTaskOptimize.setOnCheckedChangeListener(ScanOnlyCheckedListener(this, 1))

        rebootTask.setTaskChangeListener(SchedulerTaskListener(this, 2))
        // The reboot radio group reports HOT or FULL changes through RadioGroupListener, which
        // reads the hotRebootButton and fullRebootButton aliases.
        rebootType.setOnCheckedChangeListener(RadioGroupListener(0, this))

        requiresProContainer.setOnClickListener(SwitchToggleListener(this, 2))

        // Every task view and both reboot buttons start disabled; only setCountdown with
        // Long.MIN_VALUE enables them.
        quabeFenTask.isEnabled = false
        garbeNexTask.isEnabled = false
        garriRenTask.isEnabled = false
        duplicatesTask.isEnabled = false
        databasesTask.isEnabled = false
        rebootTask.isEnabled = false
        rebootSoft.isEnabled = false
        rebootHard.isEnabled = false
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Keeps the period caption in step with the seek bar and keeps the value at 1 or above once
     * the user moves it.
     */
    class PeriodSeekBarListener(private val view: TextView, private val fragment: SchedulerManagerFragment) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // A period of zero days is not allowed
            if (progress == 0) {
                // Setting progress here calls onProgressChanged again with 1, and that second call
                // writes the caption. For example, dragging to 0 leaves the bar at 1 and the
                // caption for one day.
                seekBar.progress = 1
            } else {
                // The progress is passed both as the plural count and as the format argument, so
                // the caption's number and wording match.
                view.text = fragment.resources.getQuantityString(R.plurals.period_every_x_days, progress, progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    companion object {
        const val ZERO_INT = 0
    }
}
