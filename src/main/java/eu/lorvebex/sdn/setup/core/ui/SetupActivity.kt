/*
 * Hosts the setup flow, in which an injected SetupPresenter decides which step fragment fills the
 * content frame, what the toolbar title says, and the label and enabled state of the next button.
 * The presenter reaches this activity through the SetupView callbacks, and the activity passes
 * back presses and, when it finishes, one last controller state back to it. The presenter is bound
 * in onCreate before super.onCreate runs, and the views are bound only after setContentView. Step
 * fragments find their injection factory through getModule.
 */
package eu.lorvebex.sdn.setup.core.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import butterknife.BindView
import butterknife.ButterKnife
import app.rx.callbacks.CallbackAdapter
import accessibility.ClickDispatcher
import app.core.AlertBuilder
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.R
import ui.mvp.ComponentInjector
import ui.mvp.FragmentFactory
import ui.mvp.FragmentPresenterFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import app.mvp.PresenterBinder
import app.mvp.PresenterFactory2
import onboarding.SetupStep as SetupFragment
import onboarding.SetupPresenter
import permissions.PermissionHelper.OptionsStateListener
import app.shared.ModuleProvider
import app.shortcut.WidgetRxHandler
import setup2.SetupStep
import app.ui.BaseActivity2

class SetupActivity : BaseActivity2(), SetupPresenter.SetupView, ModuleProvider {

    @Inject lateinit var fragmentComponentSource: FragmentFactory<Fragment>

    @BindView(R.id.next) lateinit var next: Button
    @BindView(R.id.toolbar) lateinit var toolbar: Toolbar

    @Inject lateinit var presenter: SetupPresenter

    /**
     * The order matters: ButterKnife.bind can only find next and toolbar after setContentView has
     * inflated the layout, and the toolbar must be bound before it becomes the action bar.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        PresenterBinder.Builder<SetupPresenter.SetupView>()
                .injector(ComponentInjector<SetupActivity, SetupPresenter.SetupView, SetupPresenter, SetupComponent>(this))
                .presenterFactory(PresenterFactory2<SetupPresenter>(this))
                .fragmentPresenterFactory(FragmentPresenterFactory<SetupPresenter.SetupView, SetupPresenter>(this))
                .bind(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.setup_activity)
        ButterKnife.bind(this)
        setFinishOnTouchOutside(false)

        setSupportActionBar(toolbar)

        next.setOnClickListener(ClickDispatcher(17, this))

    }

    /**
     * The controller's envelope is read only when the activity is really finishing, not when it is
     * recreated by a configuration change.
     */
    public override fun onDestroy() {
        if (isFinishing) {
            // One last pass over the controller's states, handed to the presenter
            val states = presenter.controller.getSetupEnvelope().subscribeOn(Schedulers.io())
            // take(1) limits the subscription to the first emission, so the presenter gets at most
            // one state even if the source keeps emitting.
            states.take(1).filter(WidgetRxHandler(11))
                    .subscribe(CallbackAdapter(1, presenter))
        }
        super.onDestroy()
    }

    /**
     * Back presses never reach the default handler, so the presenter alone decides whether to go
     * to the previous step or to leave.
     */
    public override fun onBackPressed() {
        presenter.back()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.setup_activity_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The step's fragment class is compared with the class of the fragment now in the frame, and
     * the transaction runs only if they differ. For example, with an empty frame,
     * currentFragment?.javaClass is null, so any step counts as different and its fragment is
     * created or reused.
     */
    override fun showStep(activeStep: SetupStep) {
        val fm: FragmentManager = supportFragmentManager
        val currentFragment: Fragment? = fm.findFragmentById(R.id.content_frame)
        if (activeStep.fragment != currentFragment?.javaClass) {
            var target: Fragment? = fm.findFragmentByTag(activeStep.fragment.name)
            if (target == null) {
                target = Fragment.instantiate(this, activeStep.fragment.name)
            }
            // No transaction is committed while the activity is finishing.
            if (!isFinishing) {
                val ft: FragmentTransaction = fm.beginTransaction()
                ft.replace(R.id.content_frame, target)
                ft.commit()
            }
        }
    }

    override fun showLoading() {
        Toast.makeText(this, R.string.please_restart_sdmaid, Toast.LENGTH_LONG).show()
    }

    /**
     * The presenter supplies both values, so the button's state always follows the active step.
     */
    override fun setButton(buttonLabelRes: Int, enabled: Boolean) {
        next.isEnabled = enabled
        next.setText(buttonLabelRes)
    }

    override fun finish2() {
        finish()
    }

    /**
     * supportActionBar is set from the toolbar in onCreate, which is why it is non-null here.
     */
    override fun showStepDetails(activeStep: SetupStep) {
        supportActionBar!!.setTitle(activeStep.label)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up navigation is consumed without any action
            android.R.id.home -> true
            // Help is consumed here and shown as a dialog built by AlertBuilder.
            R.id.menu_help -> {
                AlertBuilder(this)
                        .setURL("https://docs.example/help/setup")
                        .setActivity(this)
                        .setTitle(true)
                        .show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    /**
     * This returns the injected factory, which is only filled after the presenter binding in
     * onCreate.
     */
    override fun getModule(): FragmentFactory<Fragment> {
        return fragmentComponentSource
    }

    /**
     * The permission result is forwarded to the step fragment in the content frame only when that
     * fragment implements OptionsStateListener. super is called in every case afterwards.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val setupStepFragment = supportFragmentManager.findFragmentById(R.id.content_frame) as SetupFragment
        if (setupStepFragment is OptionsStateListener) {
            val fragment: SetupFragment =
                    supportFragmentManager.findFragmentById(R.id.content_frame) as SetupFragment
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val initialStep: Int = 0
        val TAG: String = App.d("Setup", "Activity")
    }
}
