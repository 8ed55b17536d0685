package eu.lorvebex.sdn.main.ui.upgrades;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import account.AppsController;
import account.AppsRepo;
import activation.ActivationData;
import app.core.AlertBuilder;
import app.upgrade.RestorePresenter;
import billing.IapRepository;
import component.InjectableComponent;
import eu.lorvebex.sdn.main.ui.upgrades.account.AccountFragment;
import eu.lorvebex.sdn.main.ui.upgrades.buy.BuyFragment;
import eu.lorvebex.sdn.main.ui.upgrades.donation.DonationFragment;
import eu.lorvebex.sdn.main.ui.upgrades.restore.RestoreFragment;
import filterstate.StatePresenter;
import iap.IapPresenter;
import language.LanguageEnforcer;
import ui.mvp.BasePresenter;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;
import upgrade.UpgradeControl;
import upgrades.BuyPresenter;

/**
 * The upgrade screen's component: gives UpgradeActivity its StatePresenter and builds the
 * components of its pages (buy, licence, restore, donations).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class UpgradeComponent implements PresenterComponent, InjectableComponent<UpgradeActivity>, FragmentFactory<Fragment> {
    public final Context context;
    public final SharedPreferences preferences;
    public final UpgradeControl upgradeControl;
    public final StatePresenter presenter = new StatePresenter();

    public UpgradeComponent(Context context, SharedPreferences preferences, UpgradeControl upgradeControl) {
        this.context = context;
        this.preferences = preferences;
        this.upgradeControl = upgradeControl;
    }

    @Override
    public StatePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void bind(UpgradeActivity activity) {
        activity.presenter = presenter;
        activity.fragmentComponentSource = this;
    }

    // Each call builds a new presenter for the page. A fragment of a type not listed here throws
    // IllegalArgumentException.
    @Override
    public PresenterComponent<?, ?> create(Fragment fragment) {
        IapRepository iapRepo = upgradeControl.iapRepo;
        AppsRepo appsRepo = upgradeControl.accountRepo;
        if (fragment instanceof BuyFragment) {
            // Besides its presenter, the buy page gets a LanguageEnforcer built from the same
            // context and preferences.
            BuyPresenter buyPresenter = new BuyPresenter(context, iapRepo, upgradeControl, new AlertBuilder(context));
            return new Page(buyPresenter, target -> {
                ((BuyFragment) target).presenter = buyPresenter;
                ((BuyFragment) target).languageEnforcer = new LanguageEnforcer(context, preferences);
            });
        } else if (fragment instanceof AccountFragment) {
            // A page opened without arguments, or without an "activationData" entry, gets a
            // controller with null activation data.
            Bundle arguments = fragment.getArguments();
            ActivationData activationData = arguments != null ? (ActivationData) arguments.getParcelable("activationData") : null;
            AppsController appsController = new AppsController(appsRepo, activationData);
            return new Page(appsController, target -> ((AccountFragment) target).presenter = appsController);
        } else if (fragment instanceof RestoreFragment) {
            RestorePresenter restorePresenter = new RestorePresenter(iapRepo, new AlertBuilder(context));
            return new Page(restorePresenter, target -> ((RestoreFragment) target).presenter = restorePresenter);
        } else if (fragment instanceof DonationFragment) {
            IapPresenter iapPresenter = new IapPresenter(iapRepo);
            return new Page(iapPresenter, target -> ((DonationFragment) target).presenter = iapPresenter);
        }
        throw new IllegalArgumentException("No component for " + fragment);
    }

    /** A page's presenter and how it is handed to the page. */
    public static final class Page implements PresenterComponent, InjectableComponent<Object> {
        /**
         * A raw BasePresenter lets one Page type carry the presenter of any page.
         */
        public final BasePresenter presenter;
        public final InjectableComponent<Object> binder;

        public Page(BasePresenter presenter, InjectableComponent<Object> binder) {
            this.presenter = presenter;
            this.binder = binder;
        }

        @Override
        public BasePresenter getPresenter() {
            return presenter;
        }

        /**
         * The binder casts the target to its page's fragment class, so binding a Page to another
         * fragment throws ClassCastException.
         */
        @Override
        public void bind(Object target) {
            binder.bind(target);
        }
    }
}
