package app.cleaner.flyme;

/**
 * Builds a SpecsBundle from twenty-one providers, each read once per get() call.
 */
public final class SpecsFactory implements y4.Factory {

    public final dd.Provider<ActionFactory> actionFactoryProvider;
    public final dd.Provider<SettingsDialog> settingsDialogProvider;
    public final dd.Provider<BaseSpecs> baseSpecsProvider;
    public final dd.Provider<QuabeFenDeleteRunner> quabeFenDeleteRunnerProvider;
    public final dd.Provider<ProcessHelper> processHelperProvider;
    public final dd.Provider<OneClickPresenter> oneClickPresenterProvider;
    public final dd.Provider<VersionedSpecs> versionedSpecsProvider;
    public final dd.Provider<ContextHelper> contextHelperProvider;
    public final dd.Provider<FallbackSpecs> fallbackSpecsProvider;
    public final dd.Provider<DeviceSpecs> deviceSpecsProvider;
    public final dd.Provider<ScrollerViewProvider> scrollerViewProviderProvider;
    public final dd.Provider<TargetSpecs> targetSpecsProvider;
    public final dd.Provider<ColorOsClearCacheSpecs> colorOsClearCacheSpecsProvider;
    public final dd.Provider<QuabeFenTaskRunner> quabeFenTaskRunnerProvider;
    public final dd.Provider<FlymeCacheSpecs> flymeCacheSpecsProvider;
    public final dd.Provider<ModelSpecs> modelSpecsProvider;
    public final dd.Provider<VivoApi29PlusSpecs> vivoApi29PlusSpecsProvider;
    public final dd.Provider<OemSpecs> oemSpecsProvider;
    public final dd.Provider<Observers> observersProvider;
    public final dd.Provider<AuxSpecs> auxSpecsProvider;
    public final dd.Provider<ResultSummary> resultSummaryProvider;

    /**
     * The constructor parameters, the fields and the SpecsBundle arguments all keep one order;
     * reordering one list without the others would hand a dependency to the wrong slot.
     */
    public SpecsFactory(dd.Provider<ActionFactory> actionFactoryProvider,
                        dd.Provider<SettingsDialog> settingsDialogProvider,
                        dd.Provider<BaseSpecs> baseSpecsProvider,
                        dd.Provider<QuabeFenDeleteRunner> quabeFenDeleteRunnerProvider,
                        dd.Provider<ProcessHelper> processHelperProvider,
                        dd.Provider<OneClickPresenter> oneClickPresenterProvider,
                        dd.Provider<VersionedSpecs> versionedSpecsProvider,
                        dd.Provider<ContextHelper> contextHelperProvider,
                        dd.Provider<FallbackSpecs> fallbackSpecsProvider,
                        dd.Provider<DeviceSpecs> deviceSpecsProvider,
                        dd.Provider<ScrollerViewProvider> scrollerViewProviderProvider,
                        dd.Provider<TargetSpecs> targetSpecsProvider,
                        dd.Provider<ColorOsClearCacheSpecs> colorOsClearCacheSpecsProvider,
                        dd.Provider<QuabeFenTaskRunner> quabeFenTaskRunnerProvider,
                        dd.Provider<FlymeCacheSpecs> flymeCacheSpecsProvider,
                        dd.Provider<ModelSpecs> modelSpecsProvider,
                        dd.Provider<VivoApi29PlusSpecs> vivoApi29PlusSpecsProvider,
                        dd.Provider<OemSpecs> oemSpecsProvider,
                        dd.Provider<Observers> observersProvider,
                        dd.Provider<AuxSpecs> auxSpecsProvider,
                        dd.Provider<ResultSummary> resultSummaryProvider) {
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

    @Override
    public Object get() {
        // Argument order must match the SpecsBundle constructor exactly, since several
        // neighbouring parameters are spec types and a swap could still type-check against the
        // wrong parameter.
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
