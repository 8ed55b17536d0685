/*
 * Checks a server for newer builds and publishes the resulting update lists through a
 * BehaviorSubject. The constructor sets up the API proxy and JSON adapters and subscribes the
 * subject on the io scheduler. When the update-check setting is on, it also loads the saved cache
 * in the background and feeds it, through a filter, into the subject via UpdateCheckStep.
 * createUpdate is the network query UpdateCheckStep calls, once per package.
 */
package app.updater;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import common.MD5Me;

import app.di.PreferencesHolder;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.updates.Update;
import eu.lorvebex.sdn.main.core.updates.UpdateApi;
import eu.lorvebex.sdn.main.core.upgrades.account.GraphQLResponse;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Retrofit;

import app.service.RxDispatcher;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public final class Updater {
    public static final String logTag = App.logTag("Updater");
    public final UpdateCacheStore updaterCache;
    public final MD5Me checksumHelper;
    public final UpdateApi updateApi;
    /**
     * Holds the latest update list. Each onNext replaces it, and the latest value is replayed to
     * new subscribers.
     */
    public final BehaviorSubject<List<Update>> updateSubject;
    public final JsonAdapter<Update> updateAdapter;
    public final JsonAdapter<Object> objectAdapter;
    public final Context context;
    public final PreferencesHolder globalSettings;

    public Updater(Context context, PreferencesHolder globalSettings, UpdateCacheStore updaterCache,
                   MD5Me mD5Me, Retrofit retroFit, Moshi moshi) {
        this.context = context;
        this.globalSettings = globalSettings;
        this.updaterCache = updaterCache;
        this.checksumHelper = mD5Me;

        this.updateSubject = BehaviorSubject.create();

        // Validates the API interface and creates the service proxy.
        if (!UpdateApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks UpdateApi and every interface it extends, breadth-first, and rejects any that has
        // type parameters. A generic declaration therefore fails here, with a message naming the
        // type, rather than at the first call.
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(UpdateApi.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != UpdateApi.class) {
                    builder.append(" which is an interface of ");
                    builder.append(UpdateApi.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        Object proxy = retroFit.create(UpdateApi.class);
        this.updateApi = (UpdateApi) proxy;

        // updateAdapter builds an Update from the raw response value, and objectAdapter serialises
        // that raw value back to JSON.
        this.updateAdapter = moshi.adapter(Update.class);
        this.objectAdapter = moshi.adapter(Object.class);

        Scheduler rxScheduler = Schedulers.io();
        // With ON_ERROR_MISSING, an error on this subject has no handler of its own and goes to
        // the global Rx error hook.
        this.updateSubject.subscribeOn(rxScheduler).subscribe(new RxDispatcher(5), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);

        boolean updateCheckEnabled = this.globalSettings.preferences.getBoolean("main.updatecheck.enabled", true);

        // The cached updates are loaded and checked only when the setting is enabled.
        if (updateCheckEnabled) {
            UpdateCacheStore cache = this.updaterCache;
            UpdaterCacheLoader callable = new UpdaterCacheLoader(0, cache);
            // fromCallable defers the preference read and JSON parsing until subscription, and
            // subscribeOn below moves that work to the io scheduler.
            Single cacheSource = Single.fromCallable(callable);

            RxDispatcher cachedUpdatesResult = new RxDispatcher(8);
            Single loadCache = cacheSource.doOnSuccess(cachedUpdatesResult).subscribeOn(rxScheduler);

            RxDispatcher result = new RxDispatcher(6);
            // filter turns the Single into a Maybe. If the predicate rejects the cache entry,
            // nothing reaches the subject and whenUpdatesSet is never called.
            Maybe source2 = loadCache.filter(result);

            UpdateCheckStep whenUpdatesSet = new UpdateCheckStep(this, 0);
            RxDispatcher onError2 = new RxDispatcher(7);
            // UpdateCheckStep kind 0 takes the passing cache entry and pushes its updates list
            // into updateSubject.
            source2.subscribe(whenUpdatesSet, onError2);
        } else {
            timber.log.Timber.tag(logTag).d("Update check is user disabled!");
        }
    }

    /**
     * Sends one query per package with its name, its installed versionCode widened to long, the
     * current SDK level, the default locale and the given signature, which may be null.
     */
    public final Update createUpdate(PackageInfo pkgInfo, String signature) {
        String pkgName = pkgInfo.packageName;
        long versionCode = pkgInfo.versionCode;
        Locale locale = Locale.getDefault();
        int sdkInt = Build.VERSION.SDK_INT;

        UpdateApi.UpdateQuery query = new UpdateApi.UpdateQuery(pkgName, versionCode, sdkInt, locale, signature);
        // blockingGet waits on the caller's thread for the response and rethrows a request failure
        // from here.
        Map data = ((GraphQLResponse) updateApi.update(query.toJson()).blockingGet()).getData();

        // Takes the update entry from the response data. When data is absent, the adapters receive
        // null.
        Object object = data != null ? data.get("update") : null;
        String json = objectAdapter.toJson(object);

        Update newUpdate = updateAdapter.fromJsonValue(object);
        timber.log.Timber.tag(logTag).d("New update data for " + pkgInfo.packageName + ": " + newUpdate);

        return newUpdate;
    }


}
