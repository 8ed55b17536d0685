/*
 * Hosts the details screen for one app. The app is identified by a TargetInfos that arrives in the
 * launch intent and is kept across recreation in the saved state. Its view callbacks show or hide
 * a working overlay from worker status, place the details fragment in the content area, and close
 * the screen with a toast once the app has been uninstalled. It also hands out its fragment
 * factory as its module, and its TargetInfos to anything asking through HasTargetInfos.
 */
package eu.lorvebex.sdn.appcontrol.ui.details;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.shared.ModuleProvider;
import app.ui.BaseActivity2;
import app.worker.TaskResult;
import app.worker.WorkerStatus;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.ui.details.main.MainDetailsFragment;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerFragment;
import eu.lorvebex.sdn.ui.WorkingOverlay;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentFactory;
import ui.mvp.FragmentPresenterFactory;

public class AppObjectActivity extends BaseActivity2 implements ModuleProvider, AppObjectPresenter.AppObjectView, TargetInfos.HasTargetInfos {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.working_overlay) WorkingOverlay workingOverlay;
    public FragmentFactory<Fragment> fragmentInjector;
    public TargetInfos targetInfos;
    /**
     * Holds whichever fragment showMainDetails last added or attached.
     */
    public Fragment currentFragment;

    public final Toolbar getToolbar() {
        return this.toolbar;
    }

    @Override public final FragmentFactory getModule() {
        return this.fragmentInjector;
    }

    @Override
    public final void showMainDetails() {
        // A receiver-manager fragment that is already present takes priority, so it is re-attached
        // in place of the main details fragment.
        currentFragment = getSupportFragmentManager().findFragmentByTag(ReceiverManagerFragment.class.getName());
        if (currentFragment == null) {
            currentFragment = getSupportFragmentManager().findFragmentByTag(MainDetailsFragment.class.getName());
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment == null) {
            currentFragment = Fragment.instantiate(this, MainDetailsFragment.class.getName(), null);
            fragmentTransaction.add(R.id.content, currentFragment, MainDetailsFragment.class.getName());
        } else {
            fragmentTransaction.attach(currentFragment);
        }
        // At once, so the next call finds this fragment instead of adding a second one.
        fragmentTransaction.commitNow();
    }

    @Override public final void onWorkerStatus(WorkerStatus status) {
        // While working, the overlay shows the status title and message; otherwise it is set to
        // GONE and takes no space in the layout.
        if (status.working) {
            workingOverlay.setMessage(status.title);
            workingOverlay.setSubMessage(status.message);
            workingOverlay.setVisibility(View.VISIBLE);
        } else {
            workingOverlay.setVisibility(View.GONE);
        }
    }

    @Override public final void onAdapterReady(TaskResult<?> data) {
    }

    @Override public final void onAppUninstalled() {
        Toast.makeText(this, R.string.app_was_uninstalled, Toast.LENGTH_LONG).show();
        // Closes the screen right after the notice; the toast stays visible after the activity has
        // finished.
        finish();
    }

    @Override
    public final TargetInfos getTargetInfos() {
        return this.targetInfos;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.componentInjector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.into(this);
        super.onCreate(savedInstanceState);

        // On recreation, the saved state holds the TargetInfos under the same key that
        // onSaveInstanceState writes. On first start it has to come from the intent extras, and
        // with no extras or no entry the lines below fail on null.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        targetInfos = bundle.getParcelable("target.infos");

        setContentView(R.layout.appcontrol_details_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Keeps the screen from turning off while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setTitle(targetInfos.label);
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Home pops one fragment off the back stack if there is one, and closes the
                // activity only when the stack is empty.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public final void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putParcelable("target.infos", targetInfos);
        super.onSaveInstanceState(outState);
    }
}
