package eu.lorvebex.sdn;

import android.app.Application;

import app.shared.ModuleProvider;
import ui.mvp.FragmentFactory;

/**
 * The application: builds the app-wide object graph on start and hands out log tags.
 */
public class App extends Application implements ModuleProvider {
    public static final String LOG_PREFIX = "SDM";

    /** Set when the process starts; the main activity logs its start-up time against it. */
    public static long startTime = System.currentTimeMillis();

    public static App app;

    /** Builds the components of activities that have no host of their own (PresenterFactory2). */
    public FragmentFactory activityInjector;

    /** Builds a log tag, "SDM:" and the parts joined by ':'. */
    public static String logTag(String... parts) {
        StringBuilder sb = new StringBuilder(LOG_PREFIX);
        for (String part : parts) sb.append(':').append(part);
        return sb.toString();
    }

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

    @Override
    public FragmentFactory getModule() {
        return activityInjector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
