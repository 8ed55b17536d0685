/*
 * Shows a one-screen summary of five tool boxes and a bottom action bar, and acts as the view half
 * of a presenter pair. onAttach binds a OneClickPresenter through PresenterBinder. onCreateView
 * inflates the layout and fills the views with ButterKnife. onViewCreated attaches
 * OneClickClickListener instances, each tagged with a Target, to every clickable element. The
 * presenter then drives the screen through the OneClickView callbacks: one callback per box shows
 * or hides it, showState recolors the bar, and confirmTasks builds a dialog whose positive button
 * runs a supplied callback.
 */
package eu.lorvebex.sdn.oneclick

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.TaskConfirmDialog
import app.cleaner.GarriRenWorker
import ui.mvp.ComponentInjector
import ui.mvp.FragmentPresenterFactory
import butterknife.BindView
import butterknife.ButterKnife
import colors.ColorResolver
import app.quabefen.settings.QuabeFenWorker
import app.databases.DatabasesWorker
import app.dialog.DialogClickListener
import duplicates.DuplicatesWorker
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.garriren.core.modules.delete.DeleteTask
import eu.lorvebex.sdn.databases.core.tasks.VacuumTask
import eu.lorvebex.sdn.main.ui.SDMMainActivity
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity
import eu.lorvebex.sdn.oneclick.OneClickBoxView.OneClickOperation
import java.util.Locale
import logging.Logger2
import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import app.oneclick.ActionClickListener
import app.oneclick.OneClickClickListener
import app.oneclick.OneClickPresenter
import garbenex.GarbeNexWorker
import app.ui.BaseFragment
import app.ui.ToolType
import upgrade.Upgrade
import app.core.SdkVersions
import app.worker.WorkerStatus
import app.worker.WorkerTask

class OneClickFragment : BaseFragment(), OneClickPresenter.OneClickView {
    @BindView(R.id.page_title) lateinit var pageTitle: TextView
    @BindView(R.id.page_caption) lateinit var pageCaption: TextView
    @BindView(R.id.box_container) lateinit var boxContainer: LinearLayout
    @BindView(R.id.quabefen_box) lateinit var quabeFenBox: OneClickBoxView
    @BindView(R.id.garbenex_box) lateinit var garbeNexBox: OneClickBoxView
    @BindView(R.id.garriren_box) lateinit var garriRenBox: OneClickBoxView
    @BindView(R.id.duplicates_box) lateinit var duplicatesBox: OneClickBoxView
    @BindView(R.id.databases_box) lateinit var dataBasesBox: OneClickBoxView
    @BindView(R.id.fab_button_bar) lateinit var fabButtonBar: ViewGroup
    @BindView(R.id.button_bar_primary_text) lateinit var buttonBarPrimaryText: TextView
    @BindView(R.id.button_bar_secondary_text) lateinit var buttonBarSecondaryText: TextView
    @BindView(R.id.nav_open) lateinit var navOpener: View
    @BindView(R.id.help_button) lateinit var helpButton: View
    @BindView(R.id.successor_button) lateinit var successorButton: View

    /**
     * Declared lateinit and never assigned in this class; reading it before it has been set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: OneClickPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Binding happens in onAttach, before onCreateView, so the presenter wiring exists before
        // any view callback can arrive. This fragment is passed as the injection target and as the
        // owner of both presenter factories.
        val builder = PresenterBinder.Builder<OneClickPresenter>()
        builder.injector(ComponentInjector<OneClickFragment, OneClickPresenter.OneClickView, OneClickPresenter, app.oneclick.OneClickComponent>(this))
        builder.presenterFactory = PresenterFactory2<OneClickPresenter>(this)
        builder.fragmentPresenterFactory = FragmentPresenterFactory<OneClickPresenter.OneClickView, OneClickPresenter>(this)
        builder.bind(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ui = inflater.inflate(R.layout.oneclick_main_fragment, container, false)
        // Fills all @BindView fields from the inflated tree; they are lateinit, so touching them
        // before this line throws. The returned unbinder is handed to addUnbinder rather than kept
        // here.
        addUnbinder(ButterKnife.bind(this, ui))

        return ui
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is a hard cast: hosting this fragment in any activity other than SDMMainActivity
        // throws ClassCastException here.
        val activity = requireActivity() as SDMMainActivity

        // When the activity has no drawer, the opener is hidden and gets no listener, so
        // NAV_OPENER clicks can only come from a host that has a drawer.
        if (activity.noDrawer) {
            navOpener.visibility = View.GONE
        } else {
            navOpener.visibility = View.VISIBLE
            navOpener.setOnClickListener(OneClickClickListener(this, OneClickClickListener.Target.NAV_OPENER))
        }

        // The bar starts hidden and only showState makes it visible, so it stays hidden until the
        // presenter reports a state.
        fabButtonBar.visibility = View.GONE
        fabButtonBar.setOnClickListener(OneClickClickListener(this, OneClickClickListener.Target.BUTTONBAR))

        // Each box gets two listeners, one for the box body and one for its action button. They
        // are told apart only by the Target value passed to the shared OneClickClickListener
        // class.
        quabeFenBox.setBoxClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_QUABEFEN_BOX))
        quabeFenBox.setActionClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_QUABEFEN_ACTION))

        garbeNexBox.setBoxClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_GARBENEX_BOX))
        garbeNexBox.setActionClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_GARBENEX_ACTION))

        garriRenBox.setBoxClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_GARRIREN_BOX))
        garriRenBox.setActionClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_GARRIREN_ACTION))

        duplicatesBox.setBoxClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_DUPLICATES_BOX))
        duplicatesBox.setActionClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_DUPLICATES_ACTION))

        dataBasesBox.setBoxClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_DATABASES_BOX))
        dataBasesBox.setActionClickListener(OneClickClickListener(this, OneClickClickListener.Target.CLICK_DATABASES_ACTION))

        helpButton.setOnClickListener(OneClickClickListener(this, OneClickClickListener.Target.HELP_BUTTON))

        // The button is visible only on API 26 and above, but its listener is attached regardless
        // of visibility.
        successorButton.visibility = if (SdkVersions.isAtLeastApi26()) View.VISIBLE else View.GONE
        successorButton.setOnClickListener(
            OneClickClickListener(
                this,
                OneClickClickListener.Target.MOVE_TO_SUCCESSOR_BUTTON
            )
        )


        // super is called after every listener is in place, so anything the base class does here
        // sees a fully wired view.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * A null status hides quabeFenBox and returns before update, so the hidden box is not
     * refreshed. A non-null status shows the box and passes status and action through. The four
     * methods below follow the same pattern, each for its own box.
     */
    override fun showCancelAction(status: WorkerStatus?, action: OneClickOperation?) {
        Logger2.tag(TAG).debug("updateQuabeFen: %s %s", status, action)
        quabeFenBox.visibility = if (status == null) View.GONE else View.VISIBLE
        if (status == null) return
        quabeFenBox?.update(status, action)
    }

    /**
     * Controls garbeNexBox, using the same rule that null hides the box.
     */
    override fun showScanAction(status: WorkerStatus?, action: OneClickOperation?) {
        Logger2.tag(TAG).debug("updateGarbeNex: %s %s", status, action)
        garbeNexBox.visibility = if (status == null) View.GONE else View.VISIBLE
        if (status == null) return
        garbeNexBox?.update(status, action)
    }

    /**
     * Controls garriRenBox, using the same rule that null hides the box.
     */
    override fun showDeleteAction(status: WorkerStatus?, action: OneClickOperation?) {
        Logger2.tag(TAG).debug("updateGarriRen: %s %s", status, action)
        garriRenBox.visibility = if (status == null) View.GONE else View.VISIBLE
        if (status == null) return
        garriRenBox?.update(status, action)
    }

    /**
     * Controls duplicatesBox, using the same rule that null hides the box.
     */
    override fun showActionResult(status: WorkerStatus?, action: OneClickOperation?) {
        Logger2.tag(TAG).debug("updateDuplicates: %s %s", status, action)
        duplicatesBox.visibility = if (status == null) View.GONE else View.VISIBLE
        if (status == null) return
        duplicatesBox?.update(status, action)
    }

    /**
     * Controls dataBasesBox, using the same rule that null hides the box.
     */
    override fun showRetryAction(status: WorkerStatus?, action: OneClickOperation?) {
        Logger2.tag(TAG).debug("updateDatabases: %s %s", status, action)
        dataBasesBox.visibility = if (status == null) View.GONE else View.VISIBLE
        if (status == null) return
        dataBasesBox?.update(status, action)
    }

    /**
     * The bar is made visible first, even for the else branch, which then returns and leaves the
     * previous text, color and tag in place. RUN returns early, so the secondary text keeps its
     * own visibility: size 0 hides it, and any positive size shows a tilde followed by
     * Formatter.formatFileSize of that byte count. SCAN and CANCEL fall through to the shared last
     * line, which hides the secondary text.
     */
    override fun showState(action: OneClickOperation, size: Long) {
        fabButtonBar.visibility = View.VISIBLE
        when (action) {
            OneClickOperation.RUN -> {
                buttonBarPrimaryText.setText(R.string.button_run_now)
                // The tag holds a fixed English label for the current operation alongside the
                // displayed resource string.
                fabButtonBar.tag = "Run now"
                fabButtonBar.setBackgroundColor(ColorResolver.getColor(requireContext(), R.color.red))
                buttonBarSecondaryText.visibility = if (size > 0) View.VISIBLE else View.GONE
                // The text is set even when size 0 has hidden the view. Here context is the
                // nullable fragment context, unlike the requireContext call above.
                buttonBarSecondaryText.text = String.format(Locale.getDefault(), "~%s", Formatter.formatFileSize(context, size))
                return
            }
            OneClickOperation.SCAN -> {
                fabButtonBar.setBackgroundColor(ColorResolver.getColor(requireContext(), R.color.green))
                fabButtonBar.tag = "Scan"
                buttonBarPrimaryText.setText(R.string.button_scan)
            }
            OneClickOperation.CANCEL -> {
                fabButtonBar.setBackgroundColor(ColorResolver.getColor(requireContext(), R.color.primary_default))
                fabButtonBar.tag = "Cancel"
                buttonBarPrimaryText.setText(R.string.button_cancel)
            }
            else -> {
                return
            }
        }
        buttonBarSecondaryText.visibility = View.GONE
    }

    /**
     * Passes upgrade, null included, unchanged to UpgradeActivity's launcher.
     */
    override fun showUpgrade(upgrade: Upgrade?) {
        UpgradeActivity.Launcher.start(requireContext(), upgrade)
    }

    /**
     * Only the page title changes here: true shows the sd_maid_pro string, and false shows
     * app_name.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            val title = getString(R.string.sd_maid_pro)
            // Splits on single spaces, and dropLastWhile then removes only trailing empty pieces.
            // A title ending in a space therefore still counts its real words, while a double
            // space inside the title adds an empty piece and changes the count.
            val split: List<String> = title.split(" ".toRegex())
            val prefix = split.dropLastWhile { it.isEmpty() }.toTypedArray()
            // Only a title of exactly three words is colored, and not when Build.MANUFACTURER is
            // LGE with release 4.1.2. For a title like A B C, A and B stay plain with a trailing
            // space, and C gets the accent color. Any other word count falls back to the plain
            // resource string.
            if (prefix.size == 3 && !(Build.MANUFACTURER == "LGE" && Build.VERSION.RELEASE == "4.1.2")) {
                val spannableStringBuilder = SpannableStringBuilder("${prefix[0]} ${prefix[1]} ")
                val proPart = SpannableString(prefix[2])

                // The span covers the whole third word, from 0 to its length, with span flags of
                // 0.
                proPart.setSpan(ForegroundColorSpan(ColorResolver.getColor(context, R.color.accent_default)), 0, prefix[2].length, 0)
                spannableStringBuilder.append(proPart)
                pageTitle.text = spannableStringBuilder
            } else {
                pageTitle.setText(R.string.sd_maid_pro)
            }
        } else {
            pageTitle.setText(R.string.app_name)
        }
    }

    /**
     * false returns at once and does not stop an animation already running. Each true call loads
     * and starts the wiggle on navOpener again.
     */
    override fun setLoading(loading: Boolean) {
        if (!loading) return
        val wiggleAnimation = AnimationUtils.loadAnimation(activity, R.anim.circle_wiggle)
        navOpener.startAnimation(wiggleAnimation)
    }

    /**
     * With one task, the title names that task's tool, the neutral button opens details for the
     * matching ToolType, and the positive label is optimize for a VacuumTask and delete otherwise.
     * With several tasks, the dialog uses the generic confirmation title and the run label.
     */
    override fun confirmTasks(tasks: List<WorkerTask>, callback: Function0<*>) {
        val resMessage: Int
        var resPositive = R.string.button_delete

        val builder = TaskConfirmDialog(requireContext())
        builder.setDefaults()
        // A first positive button with the delete label is set before the branch. A second one,
        // with the chosen label and an extra ActionClickListener argument of true, is set just
        // before show.
        builder.setPositiveButton(R.string.button_delete, ActionClickListener(callback))
        // An empty list also takes the else branch, so it still shows a dialog with the run label.
        if (tasks.size == 1) {
            val first = tasks.first()
            if (first is VacuumTask) resPositive = R.string.button_optimize
            builder.setTask(first)

            // Dispatch compares workerClass for equality rather than checking the task type. Any
            // worker class not listed throws IllegalArgumentException before the dialog is shown,
            // so resMessage is assigned on every path that reaches the title.
            val toolType = when (first.workerClass) {
                QuabeFenWorker::class.java -> {
                    resMessage = R.string.navigation_label_quabefen
                    ToolType.QUABEFEN
                }
                GarbeNexWorker::class.java -> {
                    resMessage = R.string.navigation_label_garbenex
                    ToolType.GARBENEX
                }
                GarriRenWorker::class.java -> {
                    resMessage = R.string.navigation_label_garriren
                    // Only a DeleteTask with allowPro set gets the extra view, whose button sends
                    // ENABLE_ACS through the same click listener class.
                    if (first is DeleteTask && first.allowPro) {
                        val acsView = layoutInflater.inflate(R.layout.oneclick_dialog_garriren_acs, null, false)
                        // The !! throws if the inflated layout has no enable_acs_action view.
                        acsView.findViewById<Button>(R.id.enable_acs_action)!!.setOnClickListener(OneClickClickListener(this, OneClickClickListener.Target.ENABLE_ACS))

                        // The wrapper layout is inflated with the dialog builder's context, and
                        // its root is cast to ViewGroup so it can hold acsView.
                        val extraView = LayoutInflater.from(builder.context).inflate(R.layout.sdmdialog_extra_view, null, false)
                        (extraView as ViewGroup).addView(acsView)
                        builder.builder.setView(extraView)
                    }
                    ToolType.GARRIREN
                }
                DuplicatesWorker::class.java -> {
                    resMessage = R.string.navigation_label_duplicates
                    ToolType.DUPLICATES
                }
                DatabasesWorker::class.java -> {
                    resMessage = R.string.navigation_label_databases
                    ToolType.DATABASES
                }
                else -> {
                    throw IllegalArgumentException("Unexpected class: ${first.workerClass}")
                }
            }
            builder.builder.setNeutralButton(R.string.context_details, DialogClickListener(this, toolType))
        } else {
            resMessage = R.string.title_confirmation
            resPositive = R.string.button_run
        }
        // resMessage is a string resource id and serves as the title in both branches.
        builder.builder.setTitle(resMessage)
        builder.setPositiveButton(resPositive, ActionClickListener(callback, true))
        builder.show()
    }

    companion object {
        val TAG: String = App.logTag("OneClickFragment")
        @JvmField val logTag: String = TAG
    }
}
