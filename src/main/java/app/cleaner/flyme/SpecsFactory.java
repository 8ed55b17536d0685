/*
 * Dagger factory that builds a SpecsBundle from twenty-one injected providers. The constructor
 * only stores the providers. Nothing is resolved until get() runs, and get() then asks each
 * provider for its value once, in field order. It passes the values positionally to a new
 * SpecsBundle. The only state is the set of final provider fields, written once at construction
 * and read on every get().
 */
package app.cleaner.flyme;

import app.core.ScrollerViewProvider;

/**
 * This class implements the raw Factory type, so get() is declared to return Object and callers
 * cast the SpecsBundle themselves.
 */
public final class SpecsFactory implements dagger.internal.Factory {

    /**
     * Each provider field is stored as passed in and read only in get(), so constructing the
     * factory creates none of the dependencies.
     */
    public final javax.inject.Provider<ActionFactory> actionFactoryProvider;
    public final javax.inject.Provider<SettingsDialog> settingsDialogProvider;
    public final javax.inject.Provider<BaseSpecs> baseSpecsProvider;
    public final javax.inject.Provider<QuabeFenDeleteRunner> quabeFenDeleteRunnerProvider;
    public final javax.inject.Provider<ProcessHelper> processHelperProvider;
    public final javax.inject.Provider<OneClickPresenter> oneClickPresenterProvider;
    public final javax.inject.Provider<VersionedSpecs> versionedSpecsProvider;
    public final javax.inject.Provider<ContextHelper> contextHelperProvider;
    public final javax.inject.Provider<FallbackSpecs> fallbackSpecsProvider;
    public final javax.inject.Provider<DeviceSpecs> deviceSpecsProvider;
    /**
     * This field provides the ScrollerViewProvider type from app.core, which is why the type name
     * appears with a second Provider suffix.
     */
    public final javax.inject.Provider<ScrollerViewProvider> scrollerViewProviderProvider;
    public final javax.inject.Provider<TargetSpecs> targetSpecsProvider;
    public final javax.inject.Provider<ColorOsClearCacheSpecs> colorOsClearCacheSpecsProvider;
    public final javax.inject.Provider<QuabeFenTaskRunner> quabeFenTaskRunnerProvider;
    public final javax.inject.Provider<FlymeCacheSpecs> flymeCacheSpecsProvider;
    public final javax.inject.Provider<ModelSpecs> modelSpecsProvider;
    public final javax.inject.Provider<VivoApi29PlusSpecs> vivoApi29PlusSpecsProvider;
    public final javax.inject.Provider<OemSpecs> oemSpecsProvider;
    public final javax.inject.Provider<Observers> observersProvider;
    public final javax.inject.Provider<AuxSpecs> auxSpecsProvider;
    public final javax.inject.Provider<ResultSummary> resultSummaryProvider;

    /**
     * Parameters arrive in the same order as the fields and as the SpecsBundle arguments. Nothing
     * here checks for null, so a null provider is stored and fails with a NullPointerException
     * only when get() reaches it.
     */
    public SpecsFactory(javax.inject.Provider<ActionFactory> actionFactoryProvider,
                        javax.inject.Provider<SettingsDialog> settingsDialogProvider,
                        javax.inject.Provider<BaseSpecs> baseSpecsProvider,
                        javax.inject.Provider<QuabeFenDeleteRunner> quabeFenDeleteRunnerProvider,
                        javax.inject.Provider<ProcessHelper> processHelperProvider,
                        javax.inject.Provider<OneClickPresenter> oneClickPresenterProvider,
                        javax.inject.Provider<VersionedSpecs> versionedSpecsProvider,
                        javax.inject.Provider<ContextHelper> contextHelperProvider,
                        javax.inject.Provider<FallbackSpecs> fallbackSpecsProvider,
                        javax.inject.Provider<DeviceSpecs> deviceSpecsProvider,
                        javax.inject.Provider<ScrollerViewProvider> scrollerViewProviderProvider,
                        javax.inject.Provider<TargetSpecs> targetSpecsProvider,
                        javax.inject.Provider<ColorOsClearCacheSpecs> colorOsClearCacheSpecsProvider,
                        javax.inject.Provider<QuabeFenTaskRunner> quabeFenTaskRunnerProvider,
                        javax.inject.Provider<FlymeCacheSpecs> flymeCacheSpecsProvider,
                        javax.inject.Provider<ModelSpecs> modelSpecsProvider,
                        javax.inject.Provider<VivoApi29PlusSpecs> vivoApi29PlusSpecsProvider,
                        javax.inject.Provider<OemSpecs> oemSpecsProvider,
                        javax.inject.Provider<Observers> observersProvider,
                        javax.inject.Provider<AuxSpecs> auxSpecsProvider,
                        javax.inject.Provider<ResultSummary> resultSummaryProvider) {
        this.actionFactoryProvider = actionFactoryProvider;
        this.settingsDialogProvider = settingsDialogProvider;
        this.baseSpecsProvider = baseSpecsProvider;
        this.quabeFenDeleteRunnerProvider = quabeFenDeleteRunnerProvider;
        this.processHelperProvider = processHelperProvider;
        this.oneClickPresenterProvider = oneClickPresenterProvider;
        this.versionedSpecsProvider = versionedSpecsProvider;
        this.contextHelperProvider = contextHelperProvider;
        this.fallbackSpecsProvider = fallbackSpecsProvider;
        this.deviceSpecsProvider = deviceSpecsProvider;
        this.scrollerViewProviderProvider = scrollerViewProviderProvider;
        this.targetSpecsProvider = targetSpecsProvider;
        this.colorOsClearCacheSpecsProvider = colorOsClearCacheSpecsProvider;
        this.quabeFenTaskRunnerProvider = quabeFenTaskRunnerProvider;
        this.flymeCacheSpecsProvider = flymeCacheSpecsProvider;
        this.modelSpecsProvider = modelSpecsProvider;
        this.vivoApi29PlusSpecsProvider = vivoApi29PlusSpecsProvider;
        this.oemSpecsProvider = oemSpecsProvider;
        this.observersProvider = observersProvider;
        this.auxSpecsProvider = auxSpecsProvider;
        this.resultSummaryProvider = resultSummaryProvider;
    }

    /**
     * Every call resolves all providers again from top to bottom. Whether a value is fresh or
     * shared between calls depends on each provider's own scope. If a provider throws, the later
     * ones are not called and no bundle is built.
     */
    @Override
    public Object get() {
        // Arguments are positional and must stay aligned with the SpecsBundle constructor.
        // Reordering two providers of the same type would compile yet hand over the wrong objects.
        return new SpecsBundle(
                actionFactoryProvider.get(),
                settingsDialogProvider.get(),
                baseSpecsProvider.get(),
                quabeFenDeleteRunnerProvider.get(),
                processHelperProvider.get(),
                oneClickPresenterProvider.get(),
                versionedSpecsProvider.get(),
                contextHelperProvider.get(),
                fallbackSpecsProvider.get(),
                deviceSpecsProvider.get(),
                scrollerViewProviderProvider.get(),
                targetSpecsProvider.get(),
                colorOsClearCacheSpecsProvider.get(),
                quabeFenTaskRunnerProvider.get(),
                flymeCacheSpecsProvider.get(),
                modelSpecsProvider.get(),
                vivoApi29PlusSpecsProvider.get(),
                oemSpecsProvider.get(),
                observersProvider.get(),
                auxSpecsProvider.get(),
                resultSummaryProvider.get()
        );
    }
}
