/*
 * Shows the size and path of a recorded debug log, then its compressed size once the presenter
 * finishes, and lets the user share the result. The presenter is wired up in onCreate before the
 * layout exists; when it becomes available, the path passed in the launching intent is handed to
 * its analyzer. The presenter reports back through the StorageHelper.View callbacks, which update
 * the bound views.
 */
package eu.lorvebex.sdn.tools.debug.recording.ui

import android.content.Intent
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import ui.mvp.FragmentPresenterFactory
import app.mvp.PresenterBinder
import app.mvp.PresenterHost
import app.recorder.StorageHelper
import app.ui.BaseActivity2
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import ui.mvp.ComponentInjector
import app.mvp.PresenterFactory2

class RecorderActivity : BaseActivity2(), StorageHelper.View {
    @BindView(R.id.btn_share)
    lateinit var share: Button

    @BindView(R.id.recording_size)
    lateinit var recordingSize: TextView

    @BindView(R.id.recording_path)
    lateinit var recordingPath: TextView

    @BindView(R.id.recording_compressed_size)
    lateinit var recordingCompressedSize: TextView

    @BindView(R.id.loading_bar)
    lateinit var loadingBar: ProgressBar

    lateinit var presenter: StorageHelper

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The binder has to be set up before super.onCreate, which lets the base activity attach
        // the presenter while it is being created.
        val presenterBinder: PresenterBinder.Builder<StorageHelper> = PresenterBinder.Builder<StorageHelper>()
        presenterBinder.injector(object : PresenterHost.PresenterCallback<StorageHelper.View, StorageHelper> {
            // Called once the presenter exists; only then can the recorded path be analyzed.
            override fun onPresenterAvailable(presenter: StorageHelper) {
                val filePath: String?
                val intent: Intent? = getIntent()
                if (intent == null) {
                    filePath = null
                } else {
                    filePath = intent.getStringExtra("recordedPath")
                }
                // With no intent or no "recordedPath" extra, nothing is analyzed and the screen
                // keeps its initial state.
                if (filePath != null) {
                    presenter.analyzer.analyze(filePath)
                    return
                }
            }
        })
        presenterBinder.injector(ComponentInjector<RecorderActivity, StorageHelper.View, StorageHelper, StorageHelper.Component>(this))
        presenterBinder.fragmentPresenterFactory = FragmentPresenterFactory<StorageHelper.View, StorageHelper>(this)
        presenterBinder.presenterFactory = PresenterFactory2<StorageHelper>(this)
        presenterBinder.build(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_debug_recording_activity)
        // Binding must follow setContentView; before that the annotated view fields are not
        // initialized and using them would throw.
        ButterKnife.bind(this)

        sdmContext = (this.application as App).appComponent.sdmContextProvider.get()
    }

    @OnClick(R.id.btn_share)
    fun onShare() {
        val presenter = presenter
        // Each share event from the presenter is passed back to its share method.
        presenter.shareEvents
            .subscribe { presenter.share(it) }
    }

    override fun showRecordingInfo(size: Long, path: String?) {
        recordingPath.setText(path)
        // formatShortFileSize renders the byte count in a short, locale-aware form, for example
        // about "1.5 kB" for 1536 bytes.
        recordingSize.setText(Formatter.formatShortFileSize(this, size))
    }

    override fun showRecordedFile(compressedSize: Long, path: String) {
        // Hiding the loading bar and revealing the share button marks compression as finished;
        // sharing becomes possible only from this point.
        loadingBar.setVisibility(View.INVISIBLE)
        share.setVisibility(View.VISIBLE)
        recordingCompressedSize.setText(Formatter.formatShortFileSize(this, compressedSize))
    }

    override fun showError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
    }

    companion object {
        const val ID = 0
        private val TAG: String = App.logTag("RecorderActivity")
    }
}
