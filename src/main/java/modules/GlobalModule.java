package modules;

/**
 * The app-wide module of the object graph: AppComponent hands it to the providers of the
 * system services (SystemServiceProvider), which take everything they build from the context.
 */
public final class GlobalModule {
}
