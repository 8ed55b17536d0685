/*
 * Lets the user report a single storage file's ownership verdict by opening a prefilled issue page
 * in an external viewer. onCreate takes the target file from the arguments and restores the owner
 * and app lists from saved state. onViewCreated wires the two owner lists and the comment watcher.
 * onActivityCreated starts a background thread that fills installedApps, currentOwners and
 * ownerInfo, then posts the results to the UI thread. The send menu item is shown only while
 * allowedToSend is true; choosing it turns ownerInfo, the owner lists, the keeper checkbox and the
 * comment into a markdown title and body.
 */
package eu.lorvebex.sdn.tools.clutter.report

import accessibility.ClickDispatcher
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.apps.AppRepository
import app.apps.AppsRequest
import app.apps.IpcFunnel.AppLabelRequest
import app.apps.IpcFunnel.PackageInfoRequest
import app.core.AlertBuilder
import app.core.LogUtil
import app.forensics.OwnerInfo
import app.tools.apppicker.AppInfo
import app.tools.apppicker.AppInfoComparator
import app.tools.apppicker.FragmentItemListener
import app.ui.BaseFragment
import butterknife.BindView
import butterknife.ButterKnife
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView
import core.task.StorageFile
import timber.log.Timber
import app.di.AppInfo as PackageUtils
import java.util.Locale
import kotlin.concurrent.thread

class ReportFragment : BaseFragment() {

    /**
     * Views bound by ButterKnife in onCreateView; they exist only between onCreateView and
     * unbinding, so any code touching them off the UI thread must first check that the fragment is
     * still added.
     */
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar
    @BindView(R.id.suggested_owners_button) lateinit var suggestOwnersButton: Button
    @BindView(R.id.container) lateinit var container: View
    @BindView(R.id.placeholder) lateinit var placeHolder: View
    @BindView(R.id.target_path) lateinit var targetPath: TextView
    @BindView(R.id.container_suggestedowner) lateinit var containerSuggestedOwners: View
    @BindView(R.id.container_currentowner) lateinit var containerCurrentOwners: View
    @BindView(R.id.suggestedowner_list) lateinit var suggestedOwnerList: SDMRecyclerView
    @BindView(R.id.currentowner_list) lateinit var currentOwnerList: SDMRecyclerView

    @BindView(R.id.comment_input) lateinit var commentInput: EditText
    @BindView(R.id.filekeeper_checkbox) lateinit var keeperBox: CheckBox

    /**
     * Taken from the "file" argument in onCreate and passed to the forensic analysis on every
     * start, including restored ones.
     */
    lateinit var targetFile: StorageFile
    /**
     * Kept as an ArrayList so it can go straight into the saved-state bundle; a non-empty list
     * both shows the suggested-owner section and enables sending.
     */
    lateinit var suggestedOwners: ArrayList<AppInfo>
    /**
     * Installed apps sorted with AppInfoComparator; rebuilt only on a fresh start and otherwise
     * taken from saved state.
     */
    lateinit var installedApps: List<AppInfo>
    /**
     * Owners found by the forensic analysis, mapped to AppInfo; an entry whose falsePositive flag
     * is set enables sending and is struck through in the report.
     */
    lateinit var currentOwners: List<AppInfo>
    /**
     * True only when onCreate received a saved bundle; the background thread then skips the app
     * and owner lookups.
     */
    var restored: Boolean = false
    /**
     * Written by the background thread and read on the UI thread and by the send action, which
     * therefore needs the analysis to have finished.
     */
    lateinit var ownerInfo: OwnerInfo
    /**
     * Read by onPrepareOptionsMenu to decide whether the send item is visible.
     */
    var allowedToSend: Boolean = false

    lateinit var appRepo: AppRepository

    /**
     * Lazy because requireContext() needs the fragment to be attached; the first access in
     * onViewCreated happens after attachment.
     */
    val currentOwnerAdapter by lazy { OwnerAdapter(requireContext()) }
    val suggestedOwnerAdapter by lazy { OwnerAdapter(requireContext()) }

    // Sending is allowed once an owner is marked, a longer comment exists or owners were suggested
    fun updateSendState() {
        // More than 16 characters are needed: a 16-character comment alone keeps sending off, and
        // a 17-character one turns it on.
        allowedToSend = currentOwners.any { it.falsePositive } || commentInput.length() > 16 || suggestedOwners.isNotEmpty()
        // Makes the host call onPrepareOptionsMenu again, so the send item follows the new flag.
        requireActivity().invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The repository is taken from the application's component before super.onCreate, so it is
        // set before the background thread in onActivityCreated uses it.
        appRepo = (requireActivity().application as App).appComponent.appRepositoryProvider.get()
        super.onCreate(savedInstanceState)
        // The "file" argument is required; the !! throws if the caller did not supply it.
        targetFile = requireArguments().getParcelable<StorageFile>("file")!!
        if (savedInstanceState != null) {
            // These keys are always written together by onSaveInstanceState, so a bundle saved by
            // this fragment contains them all.
            suggestedOwners = savedInstanceState.getParcelableArrayList<AppInfo>("suggestedOwners")!!
            currentOwners = savedInstanceState.getParcelableArrayList<AppInfo>("currentOwners")!!
            installedApps = savedInstanceState.getParcelableArrayList<AppInfo>("installedApps")!!
            allowedToSend = savedInstanceState.getBoolean("allowedToSend")
            restored = true
        } else {
            suggestedOwners = ArrayList()
            currentOwners = ArrayList()
            installedApps = ArrayList()
        }
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copied into new ArrayLists because putParcelableArrayList takes an ArrayList and the
        // fields are declared as List.
        outState.putParcelableArrayList("suggestedOwners", ArrayList<AppInfo>(suggestedOwners))
        outState.putParcelableArrayList("currentOwners", ArrayList<AppInfo>(currentOwners))
        outState.putParcelableArrayList("installedApps", ArrayList<AppInfo>(installedApps))
        outState.putBoolean("allowedToSend", allowedToSend)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)

        // The progress toast is shown only on a fresh start, not after recreation.
        if (savedInstanceState == null) Toast.makeText(context, R.string.progress_working, Toast.LENGTH_SHORT).show()

        // Resolved on the calling thread, because the background thread falls back to this text
        // when an app label lookup returns null.
        val unknown = getString(R.string.unknown)

        // Collects installed apps and the current owners in the background
        thread {
            // When restored, the app and owner lookups are skipped; only the file analysis is
            // repeated before the thread posts the UI update.
            if (!restored) {
                val ipcFunnel = App.sdmContext.ipcFunnel
                val appMap = appRepo.getApps(AppsRequest.AGE_ONE)
                // An app without a version name gets "", so every AppInfo has non-null text
                // fields.
                installedApps = appMap.values.map {
                    AppInfo(
                            ipcFunnel.execute(AppLabelRequest(it.packageName)) ?: unknown,
                            it.packageName,
                            it.versionName ?: "",
                            it.versionCode)
                }.sortedWith(AppInfoComparator())


                // The analysis runs synchronously on this worker thread; its result feeds both
                // ownerInfo and the current owner list.
                App.sdmContext.fileForensics.analyze(targetFile)
                        .let {
                            ownerInfo = it
                            currentOwners = it.owners.map {
                                val pkgInfo = if (it.installedState) ipcFunnel.execute(PackageInfoRequest(it.pkg, 0)) else null
                                // An owner that is not installed becomes, for example,
                                // AppInfo("?", "com.x", "", -1); an installed one with no label
                                // gets an empty name, and a missing package info gives version ""
                                // and code -1.
                                AppInfo(
                                        if (it.installedState) ipcFunnel.execute(AppLabelRequest(it.pkg)) ?: "" else "?",
                                        it.pkg,
                                        pkgInfo?.versionName ?: "",
                                        pkgInfo?.versionCode?.toLong() ?: -1)
                            }.toMutableList()
                        }

            } else {
                ownerInfo = App.sdmContext.fileForensics.analyze(targetFile)
            }
            // If the fragment has already left its activity, activity is null and the UI update is
            // dropped; isAdded covers detachment that happens after posting.
            activity?.runOnUiThread {
                if (isAdded) {
                    container.visibility = View.VISIBLE
                    placeHolder.visibility = View.GONE

                    // The checkbox starts from the analysed keeper state; the user's change is
                    // reported separately as the suggested keeper state.
                    keeperBox.isChecked = ownerInfo.hasKeeper()

                    targetPath.text = ownerInfo.location.file.path

                    // An adapter is given data only when its list is non-empty; an empty list just
                    // hides its section.
                    if (suggestedOwners.isEmpty()) {
                        containerSuggestedOwners.visibility = View.GONE
                    } else {
                        suggestedOwnerAdapter.data = suggestedOwners
                        containerSuggestedOwners.visibility = View.VISIBLE
                    }

                    if (currentOwners.isEmpty()) {
                        containerCurrentOwners.visibility = View.GONE
                    } else {
                        currentOwnerAdapter.data = currentOwners
                        containerCurrentOwners.visibility = View.VISIBLE
                    }
                    // allowedToSend is not recomputed here; it keeps the restored value, or false,
                    // until updateSendState runs.
                    requireActivity().invalidateOptionsMenu()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.clutterreporter_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hidden until one of the conditions in updateSendState holds.
        menu.findItem(R.id.menu_send).isVisible = allowedToSend
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_send -> {
                // The fields are copied into locals so the report is built from one consistent
                // snapshot.
                val curOwnerInfo = ownerInfo
                val packageInfo = PackageUtils.getPackageInfo(App.sdmContext.context)
                val comment = commentInput.text.toString()
                val currentOwners = currentOwners
                val suggestedOwners = suggestedOwners
                val keeperState = keeperBox.isChecked

                val subject = StringBuilder()
                        .append(String.format(Locale.US, "Clutterreport: %s", curOwnerInfo.location.file.path))
                        .apply {
                            // The suffix is chosen in order: " (FP)" if the file is owned or its
                            // location blacklisted, otherwise " (new)" if there are no owners,
                            // otherwise none. For example, an unowned and unlisted file gives
                            // "Clutterreport: <path> (new)".
                            if (curOwnerInfo.getOwnedState() || curOwnerInfo.location.blacklisted) {
                                append(" (FP)")
                            } else if (curOwnerInfo.owners.isEmpty()) {
                                append(" (new)")
                            }
                        }

                val body = StringBuilder()
                        .apply {
                            // Locale.US keeps number and boolean formatting the same whatever the
                            // device language.
                            append(String.format(Locale.US, "### Target\n" +
                                    "Target: `%s`\n" +
                                    "Prefix-free: `%s`\n" +
                                    "Path-prefix: `%s`\n" +
                                    "Type: `%s`\n" + "Location: `%s`\n" +
                                    "Current keeper state: `%b`\n" +
                                    "Suggested keeper state: `%b`\n",
                                    curOwnerInfo.location.file.path,
                                    curOwnerInfo.location.relativePath,
                                    curOwnerInfo.location.prefix,
                                    when {
                                        // Checked in this order, so an entry that reports itself
                                        // as both a directory and a symlink is labelled DIRECTORY.
                                        curOwnerInfo.location.file.isDirectory() -> "DIRECTORY"
                                        curOwnerInfo.location.file.isFile() -> "FILE"
                                        curOwnerInfo.location.file.isSymlink() -> "SYMBOLIC LINK"
                                        else -> "UNKNOWN"
                                    },
                                    curOwnerInfo.location.location,
                                    curOwnerInfo.hasKeeper(),
                                    keeperState))

                            append("\n")
                            // Unlike the current owners section below, an empty suggested list
                            // prints only the heading, with no "None" line.
                            append("### Suggested owners\n")
                            for (owner in suggestedOwners) {
                                append(String.format(Locale.US, "Appname: `%s`\n" +
                                        "Packagename: `%s`\n" +
                                        "Version: `%s (%d)`\n",
                                        owner.appName,
                                        owner.packageName,
                                        owner.versionName,
                                        owner.versionCode))
                                append("\n")
                            }
                            append("### Current owners\n")
                            if (currentOwners.isEmpty()) {
                                append("None\n")
                            } else {
                                for (owner in currentOwners) {
                                    // Owners marked as false positives get the markdown
                                    // strikethrough markers "~~" around each line.
                                    val format =
                                            if (owner.falsePositive)
                                                "~~Appname: `%s`~~\n" + "~~Packagename: `%s`~~\n" + "~~Version: `%s (%d)`~~\n"
                                            else
                                                "Appname: `%s`\nPackagename: `%s`\nVersion: `%s (%d)`\n"
                                    append(String.format(Locale.US, format,
                                            owner.appName,
                                            owner.packageName,
                                            owner.versionName,
                                            owner.versionCode))
                                    append("\n")
                                }
                            }
                            append("\n")
                            append(String.format(Locale.US, "### SD Maid\n" +
                                    "Version: `%s (%d)`\n", packageInfo.versionName, packageInfo.versionCode))
                            append("\n")
                            append(String.format(Locale.US, "### Device\n" +
                                    "Fingerprint: `%s`\n", Build.FINGERPRINT))
                            append("\n")
                            // The comment section is added only when the comment is non-empty.
                            if (!comment.isNullOrEmpty()) {
                                append(String.format(Locale.US, "### Comment\n" +
                                        "`%s`\n", comment))
                            }
                        }

                // appendQueryParameter percent-encodes the title and body, so newlines, backticks
                // and tildes in the markdown survive inside the address.
                val report = Uri.parse("https://github.com/example-user/example-project/issues/new").buildUpon()
                        .appendQueryParameter("title", subject.toString())
                        .appendQueryParameter("body", body.toString())
                        .build()

                Timber.tag(TAG).d(report.toString())

                // The activity is finished only after the page opened without throwing; on any
                // exception the error is logged, a toast is shown, and the screen stays open.
                try {
                    AlertBuilder(context).forUrl(report.toString())
                            .apply { external = true }
                            .open()
                    requireActivity().finish()
                } catch (e: Exception) {
                    LogUtil.log(TAG, e, null, null)
                    Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
                }

            }
            // The home button closes the whole host activity, not just this fragment.
            android.R.id.home -> requireActivity().finish()
            else -> return false
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.core_clutterreport_fragment, container, false)
        // The unbinder is passed to BaseFragment through addUnbinder rather than being kept here.
        addUnbinder(ButterKnife.bind(this, view))
        return view
    }

    /**
     * Runs after onCreate, so the lists read by updateSendState are already initialised when the
     * text watcher first fires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        currentOwnerList.layoutManager = LinearLayoutManager(context)
        currentOwnerList.adapter = currentOwnerAdapter
        // The numbers 0 and 1 passed to FragmentItemListener tell the current-owner and
        // suggested-owner lists apart.
        currentOwnerList.setOnItemClickListener(FragmentItemListener(this, 0))

        suggestedOwnerList.layoutManager = LinearLayoutManager(context)
        suggestedOwnerList.adapter = suggestedOwnerAdapter
        suggestedOwnerList.setOnItemClickListener(FragmentItemListener(this, 1))

        suggestOwnersButton.setOnClickListener(ClickDispatcher(25, this))

        // Only afterTextChanged does any work; each edit re-evaluates whether sending is allowed.
        commentInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateSendState()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        val TAG = App.logTag("ClutterReport")
        @JvmField val logTag: String = TAG
    }
}
