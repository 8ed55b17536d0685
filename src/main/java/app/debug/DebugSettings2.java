/*
 * Keeps the process-wide debug state in static fields: shared preferences, providers for the
 * Application and InstallIdStore, the module list, and a lazily created options holder whose
 * stream the modules subscribe to. init must run before getContext, getPreferences or isArmed,
 * which otherwise throw an uninitialized-property error. init acts only while modules is still
 * null. updateOptions pushes a change function into the options holder, and isDebugEnabled reads
 * the holder's stream.
 */
package app.debug;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.core.InstallIdStore;
import app.core.Lazy;

import eu.lorvebex.sdn.App;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@SuppressLint({"StaticFieldLeak"})
public final class DebugSettings2 implements DebugSettings {
    // Single shared instance through which the interface methods are reached; the state it returns
    // is held in the static fields.
    public static final DebugSettings2 INSTANCE = new DebugSettings2();
    public static final String TAG = App.logTag("SDMDebug");
    // Created on first access from DefaultOptionsFactory; modules read its stream and
    // updateOptions changes it.
    public static final Lazy<DebugOptions> options = new Lazy<>(DefaultOptionsFactory.INSTANCE);
    // Computed once, on first access, by UnitTestDetector.
    public static final kotlin.Lazy isUnitTest = kotlin.LazyKt.lazy(UnitTestDetector.INSTANCE);
    // Null until init; once it is non-null, later init calls return at once.
    public static List<? extends DebugModule> modules;
    public static SharedPreferences preferences;
    public static javax.inject.Provider<Application> appContext;
    public static javax.inject.Provider<InstallIdStore> settings;

    /**
     * Starts the debug tooling: called once by the application on start with its modules
     * (DebugModules.all); the modules then follow the debug options (log trees, crash guard,
     * recorder, environment logging).
     */
    public static synchronized void init(Application application, InstallIdStore installIdStore, Function1<InstallIdStore, ? extends List<? extends DebugModule>> moduleFactory) {
        // If moduleFactory returned null on an earlier call, this check lets the next call run
        // init again.
        if (modules != null) {
            return;
        }
        // Assigned before the factory runs, so modules built by it can already read preferences
        // and the context.
        preferences = application.getSharedPreferences("debug_settings", Context.MODE_PRIVATE);
        appContext = () -> application;
        settings = () -> installIdStore;
        modules = moduleFactory.invoke(installIdStore);
    }

    public static boolean isArmed() {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            // A missing key counts as armed.
            return prefs.getBoolean("debug.armed", true);
        }
        checks.Preconditions.throwUninitializedPropertyAccessException("preferences");
        // Reached only if the helper above returns; throw null then raises a NullPointerException,
        // and it lets the method compile without a return value.
        throw null;
    }

    public static boolean isDebugEnabled() {
        // blockingFirst waits for the stream's first value, so the caller blocks until options
        // exist; any level of 3 or less counts as enabled, so 4 returns false.
        return ((DebugOptions) options.stream.blockingFirst()).level <= 3;
    }

    @Override
    public final Context getContext() {
        javax.inject.Provider<Application> provider = appContext;
        if (provider != null) {
            Object obj = provider.get();
            // Fails if the provider yields null.
            checks.Preconditions.checkNotNullExpressionValue("appContext.get()", obj);
            return (Context) obj;
        } else {
            checks.Preconditions.throwUninitializedPropertyAccessException("appContext");
            throw null;
        }
    }

    @Override
    @SuppressLint({"LogNotTimber"})
    public final void updateOptions(Function1<? super DebugOptions, DebugOptions> function) {
        // The log shows the function's toString, not the resulting options.
        String message = "Submitting options: " + function;
        Log.d(TAG, message);
        options.update(function);
    }

    @Override
    public final SharedPreferences getPreferences() {
        SharedPreferences prefs = preferences;
        if (prefs != null) {
            return prefs;
        }
        checks.Preconditions.throwUninitializedPropertyAccessException("preferences");
        throw null;
    }

    public static final class DefaultOptionsFactory extends kotlin.jvm.internal.Lambda<DebugOptions> implements Function0<DebugOptions> {
        public static final DefaultOptionsFactory INSTANCE = new DefaultOptionsFactory();

        public DefaultOptionsFactory() {
            super(0);
        }

        @Override
        public final DebugOptions invoke() {
            // The same starting values the modules in this package give their own options field.
            return new DebugOptions(null, 5, false);
        }
    }

    public static final class UnitTestDetector extends kotlin.jvm.internal.Lambda<Boolean> implements Function0<Boolean> {
        public static final UnitTestDetector INSTANCE = new UnitTestDetector();

        public UnitTestDetector() {
            super(0);
        }

        @Override
        public final Boolean invoke() {
            try {
                // True only if a class of this name can be loaded by this class's loader.
                Class.forName("testhelper.IsAUnitTest");
                return true;
            } catch (ClassNotFoundException ignored) {
                return false;
            }
        }
    }
}
