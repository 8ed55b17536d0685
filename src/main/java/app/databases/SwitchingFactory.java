/*
 * Builds one of eleven kinds of object from four providers, the kind chosen by the type fixed at
 * construction. Each call to get() asks each of the four providers for a value and passes them, in
 * order, as the chosen constructor's first through fourth arguments, returning a new instance
 * every time. What each provider must supply depends on type, so the providers given must match
 * the case they are meant for.
 */
package app.databases;

import android.content.Context;
import android.content.SharedPreferences;

import upgrade.UpgradeControl;

import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.duplicates.core.autoselection.AutoSelector;
import eu.lorvebex.sdn.duplicates.core.autoselection.CriterionFactory;
import eu.lorvebex.sdn.exclusions.core.DefaultExclusions;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.exclusions.core.ExclusionsRepo;
import eu.lorvebex.sdn.exclusions.core.UserExclusionsStore;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.tools.storage.StorageManager;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.DocumentFileFactory;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapperLegacy;

import java.util.Set;

import javax.inject.Provider;

import app.di.SDMEnvironment;
import app.core.AlertBuilder;
import app.core.RootManager;
import app.duplicates2.DuplicatesPresenter;
import app.service.BaseConditions;
import app.pelraren.PelraRenSource;
import app.model.OverviewController;
import app.statistics.StatsRepository;
import app.updater.Updater;
import upgrades.BuyPresenter;
import setup2.SetupController;
import garbenex.GarbeNexWorker;
import garbenex.filter.FilterManager;
import billing.IapRepository;
import dagger.internal.Factory;
import duplicates.DuplicatesSettings;
import environment.EnvironmentSettings;
import app.os.OsStorageManager;
import sqlite.ShellRunner;

public final class SwitchingFactory implements Factory {
    /**
     * Selects the case in get(); values 0 to 9 pick a specific class, and any other value,
     * negative ones included, builds a SafUriMapper.
     */
    public final int type;
    public final Provider firstProvider;
    /**
     * Slots are positional and mean different things per type; for example the third provider must
     * give a RootManager for type 0 but SharedPreferences for type 1.
     */
    public final Provider secondProvider, thirdProvider, fourthProvider;

    public SwitchingFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, int type) {
        this.type = type;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        Provider fourth;
        Provider third;
        Provider second;
        Provider first;
        switch (type) {
            case 0:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                return new DatabaseSettings((StorageManager) first.get(), (Context) second.get(), (RootManager) third.get(), (SharedPreferences) fourth.get());
            case 1:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                return new DuplicatesSettings((StorageManager) first.get(), (Context) second.get(), (SharedPreferences) third.get(), (CriterionFactory) fourth.get());
            case 2:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                // Type 2's fourth provider must supply an ExclusionManager, the same class that
                // type 3 builds.
                return new DuplicatesPresenter((SDMServiceControl) first.get(), (UpgradeControl) second.get(), (AutoSelector) third.get(), (ExclusionManager) fourth.get());
            case 3:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                return new ExclusionManager((Context) first.get(), (DefaultExclusions) second.get(), (UserExclusionsStore) third.get(), (ExclusionsRepo) fourth.get());
            case 4:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                return new EnvironmentSettings((RootManager) first.get(), (StorageManager) second.get(), (Context) third.get(), (SDMEnvironment) fourth.get());
            case 5:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                return new BaseConditions((SDMContext) first.get(), (PelraRenSource) second.get(), (Updater) third.get(), (SetupController) fourth.get());
            case 6:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                return new BuyPresenter((Context) first.get(), (IapRepository) second.get(), (UpgradeControl) third.get(), (AlertBuilder) fourth.get());
            case 7:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                return new OverviewController((SDMContext) first.get(), (ShellRunner) second.get(), (StatsRepository) third.get(), (Updater) fourth.get());
            case 8:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                // Type 8's fourth provider must supply a FilterManager, the class that type 9
                // builds.
                return new GarbeNexWorker((SDMContext) first.get(), (ExclusionManager) second.get(), (StatsRepository) third.get(), (FilterManager) fourth.get());
            case 9:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                // Type 9 takes two Set providers in its last slots; the raw casts do not check
                // what the sets hold.
                return new FilterManager((SDMContext) first.get(), (RootManager) second.get(), (Set) third.get(), (Set) fourth.get());
            default:
                first = firstProvider;
                second = secondProvider;
                third = thirdProvider;
                fourth = fourthProvider;
                // Reached for every type outside 0 to 9, so an unexpected type value silently
                // builds a SafUriMapper.
                return new SafUriMapper((Context) first.get(), (SafUriMapperLegacy) second.get(), (DocumentFileFactory) third.get(), (OsStorageManager) fourth.get());
        }
    }
}
