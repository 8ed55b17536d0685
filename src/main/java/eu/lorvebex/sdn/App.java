package eu.lorvebex.sdn;

import android.app.Application;
import android.content.BroadcastReceiver;

import app.core.NagHelper;
import app.di.ApiConfig;
import app.di.AppComponent;
import app.shared.ModuleProvider;
import components.ComponentProvider;
import di.HasComponent;
import eu.darken.mvpbakery.injection.ManualInjector;
import eu.darken.mvpbakery.injection.broadcastreceiver.HasManualBroadcastReceiverInjector;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import injection.ComponentHolder;
import modules.GlobalModule;
import ui.mvp.FragmentFactory;

/**
 * The application: builds the app-wide object graph on start and hands out log tags.
 */
public class App extends Application implements ModuleProvider, ComponentProvider, HasComponent, ComponentHolder,
        HasManualBroadcastReceiverInjector {
    public static final String LOG_PREFIX = "SDM";

    /** Set when the process starts; the main activity logs its start-up time against it. */
    public static long startTime = System.currentTimeMillis();

    /**
     * Null until onCreate runs.
     */
    public static App app;

    /** The app-wide services (the same object under the names its callers use). */
    public static SDMContext sdmContext;
    public static SDMContext instance;
    public static SDMContext context;

    /** The object graph, built in onCreate. */
    public static AppComponent component;
    public AppComponent appComponent;

    public SDMServiceControl serviceControl;

    /** Counts the launches and asks for ratings and donations. */
    public NagHelper nagHelper;

    /** Builds the components of activities that have no host of their own (PresenterFactory2). */
    public FragmentFactory activityInjector;

    /** Builds a log tag, "SDM:" and the parts joined by ':'. */
    public static String logTag(String... parts) {
        // logTag("QuabeFen", "Details") gives "SDM:QuabeFen:Details"; no parts give just "SDM".
        StringBuilder sb = new StringBuilder(LOG_PREFIX);
        for (String part : parts) sb.append(':').append(part);
        return sb.toString();
    }

    /**
     * This and the next five methods give the same tag under other names; all delegate to logTag.
     */
    public static String d(String... parts) {
        return logTag(parts);
    }

    public static String getTag(String... parts) {
        return logTag(parts);
    }

    public static String createTag(String... parts) {
        return logTag(parts);
    }

    public static String buildTag(String... parts) {
        return logTag(parts);
    }

    public static String logSubTag(String... parts) {
        return logTag(parts);
    }

    public static String forTag(String... parts) {
        return logTag(parts);
    }

    public static App get() {
        return app;
    }

    public static App getInstance() {
        return app;
    }

    public static App instance() {
        return app;
    }

    public static SDMContext getSDMContext() {
        return sdmContext;
    }

    @Override
    public FragmentFactory getModule() {
        return activityInjector;
    }

    @Override
    public AppComponent getComponent() {
        return appComponent;
    }

    @Override
    public AppComponent component() {
        return appComponent;
    }

    @Override
    public ManualInjector<BroadcastReceiver> broadcastReceiverInjector() {
        // appComponent is read when this runs, so calling it before onCreate throws
        // NullPointerException.
        return appComponent::injectReceiver;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // app is set before the graph is built, so App.get() already returns this instance while
        // the graph is built.
        app = this;
        appComponent = new AppComponent(new ApiConfig(), new GlobalModule(), this);
        // component and appComponent are the same object.
        component = appComponent;
        // The three SDMContext statics all point at this one object.
        sdmContext = appComponent.sdmContextProvider.get();
        instance = sdmContext;
        context = sdmContext;
        serviceControl = appComponent.serviceControlProvider.get();
        activityInjector = appComponent.activityInjector;
        nagHelper = appComponent.nagHelperProvider.get();
        // start runs last, after every field above is set, so whatever it triggers finds them
        // filled.
        appComponent.start(this);
    }
}
