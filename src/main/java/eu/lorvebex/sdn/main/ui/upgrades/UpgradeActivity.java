/*
 * Dialog-style activity for upgrades that shows one of five fragments in its content frame
 * according to a StatePresenter. onCreate builds the presenter binding, and onPresenterAvailable
 * seeds the presenter from the launching intent: activation data from a VIEW link, and the
 * requested upgrades from the extras. The StateView show methods each swap in their own fragment.
 * Launcher and Companion build and start the launching intent.
 */
package eu.lorvebex.sdn.main.ui.upgrades;

import activation.ActivationData;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.BaseActivity2;

import util.LocaleUtils;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.upgrades.account.AccountFragment;
import eu.lorvebex.sdn.main.ui.upgrades.buy.BuyFragment;
import eu.lorvebex.sdn.main.ui.upgrades.donation.DonationFragment;
import eu.lorvebex.sdn.main.ui.upgrades.restore.RestoreFragment;
import eu.lorvebex.sdn.main.ui.upgrades.upgrade.UpgradeFragment;

import ui.mvp.FragmentFactory;
import ui.mvp.FragmentPresenterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import app.shared.ModuleProvider;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.mvp.PresenterHost;

import filterstate.StatePresenter;

import upgrade.Upgrade;

import app.core.TargetBinder;

public final class UpgradeActivity extends BaseActivity2 implements StatePresenter.StateView, PresenterHost.PresenterCallback, ModuleProvider {

    public static final int NO_ID = 0;
    public static final int DEFAULT_VALUE = NO_ID;
    public FragmentFactory<Fragment> fragmentComponentSource;
    public StatePresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The presenter binding is built and bound to this activity before super.onCreate runs.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.withTarget(new TargetBinder<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.build(this);

        super.onCreate(savedInstanceState);

        // A touch outside the dialog window finishes the activity.
        setFinishOnTouchOutside(true);

        setContentView(R.layout.extra_simple_content_frame_dialog_activity_wrapping);
    }


    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        final StatePresenter p = (StatePresenter) presenter;

        final ActivationData act;
        Intent intent = getIntent();
        // Activation data is only taken from a VIEW intent with a data URI; any other launch
        // leaves it null.
        if (intent != null && "android.intent.action.VIEW".equals(intent.getAction()) && intent.getData() != null) {
            String nonce = intent.getData().getQueryParameter("activationkey");
            String actionString = intent.getData().getQueryParameter("action");
            // All three must hold: an activation key parameter, a URI whose text contains the
            // licenses address here, and action=register. For example, such a link with
            // activationkey=k gives ActivationData for k; a missing key or another action gives
            // null.
            if (nonce != null && intent.getData().toString().contains("https://apps.example/inapp/app/licenses") && "register".equals(actionString)) {
                act = new ActivationData(nonce);
            } else {
                act = null;
            }
        } else {
            act = null;
        }

        p.filter = act;

        // Valid activation data sets state 1; a VIEW launch that failed the checks instead shows
        // the failure toast through the presenter's view, when one is attached.
        if (act != null) {
            p.state = 1;
        } else if (intent != null && "android.intent.action.VIEW".equals(intent.getAction())) {
            Presenter.PresenterCallback view = p.view;
            if (view != null) {
                ((StatePresenter.StateView) view).showFailure();
            }
        }

        // The requested upgrades from the extras replace the presenter's selection; if they
        // include every donation upgrade, state becomes 4, overriding the state 1 set above.
        if (intent != null) {
            ArrayList paramUpgrades = Upgrade.fromBundle(intent.getExtras());
            p.selected.clear();
            p.selected.addAll(paramUpgrades);
            if (p.selected.containsAll(Upgrade.DONATIONS)) {
                p.state = 4;
            }
        }
    }

    @Override
    public final void showLoading() {
        // Each show method returns early when its fragment type already fills the content frame,
        // so repeated calls keep the existing fragment and its state.
        if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof BuyFragment) return;
        // The launch extras, such as the target upgrades and the forced flag, are passed on as the
        // fragment's arguments.
        Fragment fragment = Fragment.instantiate(this, BuyFragment.class.getName(), getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment, null);
        transaction.commit();
    }

    @Override
    public final void showFailure() {
        Toast.makeText(this, "Invalid URL", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showContent() {
        if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof UpgradeFragment) return;
        Fragment fragment = Fragment.instantiate(this, UpgradeFragment.class.getName(), getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment, null);
        transaction.commit();
    }

    @Override
    public final void showFilter(ActivationData filter) {
        if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof AccountFragment) return;
        Bundle args = new Bundle();
        // Unlike the other show methods, the account fragment gets only the activation data, and
        // an empty bundle when it is null.
        if (filter != null) args.putParcelable("activationData", filter);

        Fragment fragment = Fragment.instantiate(this, AccountFragment.class.getName(), args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment, null);
        transaction.commit();
    }

    @Override
    public final void showEmpty() {
        if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof RestoreFragment) return;
        Fragment fragment = Fragment.instantiate(this, RestoreFragment.class.getName(), getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment, null);
        transaction.commit();
    }

    @Override
    public final void showSelection(HashSet donations) {
        if (getSupportFragmentManager().findFragmentById(R.id.content) instanceof DonationFragment) return;
        Fragment fragment = Fragment.instantiate(this, DonationFragment.class.getName(), getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment, null);
        transaction.commit();
    }

    @Override
    public final FragmentFactory getModule() {
        return this.fragmentComponentSource;
    }

    /** The launcher under the names the Kotlin-style callers use. */
    public static final Companion Companion = new Companion();

    /**
     * Static entry point delegating to Launcher.start.
     */
    public static void start(Context context, Upgrade... targetUpgrades) {
        Launcher.start(context, targetUpgrades);
    }

    /**
     * Instance forms of the launcher calls; getIntent builds an intent with no target upgrades.
     */
    public static final class Companion {
        public void start(Context context, Upgrade... targetUpgrades) {
            Launcher.start(context, targetUpgrades);
        }

        public Intent getIntent(Context context, boolean forced) {
            return Launcher.createIntent(context, forced);
        }
    }

    public static final class Launcher {
        public static Intent createIntent(Context context, final boolean forced, Upgrade... targetUpgrades) {
            Intent intent = new Intent(context, UpgradeActivity.class);
            Bundle bundle = new Bundle();
            // The varargs array is copied and turned into a collection before it is read.
            Collection collection = LocaleUtils.toCollection(Arrays.copyOf(targetUpgrades, targetUpgrades.length));
            Upgrade quickAccess = Upgrade.QUICKACCESS;
            // With no upgrades the target-upgrades key is left out, so readers see it absent
            // rather than empty; otherwise each upgrade is stored by its name(), for example
            // QUICKACCESS as the string QUICKACCESS.
            if (!collection.isEmpty()) {
                ArrayList strings = new ArrayList();
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    strings.add(((Upgrade) iterator.next()).name());
                }
                bundle.putStringArrayList("arg.target.upgrades", strings);
            }

            // The forced flag is always written, false included.
            bundle.putBoolean("forced", forced);
            intent.putExtras(bundle);

            return intent;
        }

        public static void start(Context context, Upgrade... targetUpgrades) {
            // Starts unforced; FLAG_ACTIVITY_NEW_TASK lets the call start the activity from a
            // context that is not an activity.
            Intent intent = createIntent(context, false, Arrays.copyOf(targetUpgrades, targetUpgrades.length));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
