/*
 * Dagger factory that builds one of two presenters from the same seven providers, chosen by id. An
 * id of 0 produces an AppControlPresenter, with each provider cast to the type its field name
 * matches. Any other id produces a NavPresenter, which uses the same seven slots in the same
 * positions but casts them to that constructor's types. Each call to get builds a new instance.
 */
package app.appcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import accessibility.AccServiceController;

import app.core.NagHelper;
import app.core.RootManager;
import app.navigation.NavPresenter;
import app.updater.Updater;

import appcontrol.AppControlSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

import ui.listeners.ArgsCache;

import upgrade.UpgradeControl;

public final class PresenterProvider
implements Factory {
    /**
     * Chooses the presenter in get: 0 gives AppControlPresenter, any other value gives
     * NavPresenter.
     */
    public final int id;
    /**
     * The provider fields are named after AppControlPresenter's parameters. When id is not 0 they
     * supply whatever NavPresenter takes in the same position; for example, serviceControlProvider
     * supplies its SharedPreferences.
     */
    public final Provider serviceControlProvider;
    public final Provider rootManagerProvider;
    public final Provider appControlSettingsProvider;
    public final Provider argsCacheProvider;
    public final Provider exclusionManagerProvider;
    public final Provider accServiceControllerProvider;
    public final Provider upgradeControlProvider;


    public PresenterProvider(Provider serviceControlProvider, Provider rootManagerProvider, Provider appControlSettingsProvider, Provider argsCacheProvider, Provider exclusionManagerProvider, Provider accServiceControllerProvider, Provider upgradeControlProvider, int id) {
        this.id = id;
        this.serviceControlProvider = serviceControlProvider;
        this.rootManagerProvider = rootManagerProvider;
        this.appControlSettingsProvider = appControlSettingsProvider;
        this.argsCacheProvider = argsCacheProvider;
        this.exclusionManagerProvider = exclusionManagerProvider;
        this.accServiceControllerProvider = accServiceControllerProvider;
        this.upgradeControlProvider = upgradeControlProvider;
    }

    @Override
    public final Object get() {
        // Providers are called only in the branch taken, so the other presenter's dependencies are
        // never requested.
        final int id = this.id;
        final Provider upgradeControlProvider = this.upgradeControlProvider;
        final Provider accServiceControllerProvider = this.accServiceControllerProvider;
        final Provider exclusionManagerProvider = this.exclusionManagerProvider;
        final Provider argsCacheProvider = this.argsCacheProvider;
        final Provider appControlSettingsProvider = this.appControlSettingsProvider;
        final Provider rootManagerProvider = this.rootManagerProvider;
        final Provider serviceControlProvider = this.serviceControlProvider;
        if (id != 0) {
            // Each provider's value is cast to the type at its position, so a provider wired for a
            // different type fails here with ClassCastException.
            return new NavPresenter((SharedPreferences)serviceControlProvider.get(), (Context)rootManagerProvider.get(), (SDMContext)appControlSettingsProvider.get(), (UpgradeControl)argsCacheProvider.get(), (Updater)exclusionManagerProvider.get(), (SDMServiceControl)accServiceControllerProvider.get(), (NagHelper)upgradeControlProvider.get());
        }
        // For id 0 the arguments follow constructor order, matching the field names.
        return new AppControlPresenter((SDMServiceControl)serviceControlProvider.get(), (RootManager)rootManagerProvider.get(), (AppControlSettings)appControlSettingsProvider.get(), (ArgsCache)argsCacheProvider.get(), (ExclusionManager)exclusionManagerProvider.get(), (AccServiceController)accServiceControllerProvider.get(), (UpgradeControl)upgradeControlProvider.get());
    }
}
