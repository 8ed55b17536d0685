package app.di;

/**
 * The configuration of the app's web API: AppComponent hands it to the providers of the API's
 * base URL and JSON adapter (ApiProvider), which need nothing else from it.
 */
public final class ApiConfig {
}
