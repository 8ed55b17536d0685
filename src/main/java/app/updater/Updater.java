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
import io.reactivex.rxjava3.internal.operators.single.h;
import io.reactivex.rxjava3.internal.operators.single.i_2;
import io.reactivex.rxjava3.internal.operators.single.p_2;
import io.reactivex.rxjava3.internal.schedulers.f_2;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.a_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import je.q_2;
import je.u_2;
import je.v_2;

import app.service.RxDispatcher;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * Fetches update data for installed packages from the update API and publishes it through
 * updateSubject.
 */
public final class Updater {
    public static final String logTag = App.logTag("Updater");
    public final UpdateCacheStore updaterCache;
    public final MD5Me checksumHelper;
    public final UpdateApi updateApi;
    public final a_2<List<Update>> updateSubject;
    public final JsonAdapter<Update> updateAdapter;
    public final JsonAdapter<Object> objectAdapter;
    public final Context context;
    public final PreferencesHolder globalSettings;

    public Updater(Context context, PreferencesHolder globalSettings, UpdateCacheStore updaterCache,
                   MD5Me mD5Me, v_2 retroFit, Moshi moshi) {
        this.context = context;
        this.globalSettings = globalSettings;
        this.updaterCache = updaterCache;
        this.checksumHelper = mD5Me;

        this.updateSubject = a_2.u();

        // Validates the API interface and creates the service proxy.
        if (!UpdateApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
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
        // When that flag is set, the service methods are resolved up front; default methods (where
        // the platform supports them) and static methods are skipped.
        if (retroFit.f) {
            q_2 platform = q_2.c;
            for (Method method : UpdateApi.class.getDeclaredMethods()) {
                if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retroFit.b(method);
                }
            }
        }
        Object proxy = Proxy.newProxyInstance(UpdateApi.class.getClassLoader(), new Class[]{UpdateApi.class}, new u_2(retroFit));
        this.updateApi = (UpdateApi) proxy;

        this.updateAdapter = moshi.adapter(Update.class);
        this.objectAdapter = moshi.adapter(Object.class);

        f_2 rxScheduler = Schedulers.c;
        // Subscribers receive each published list on the background scheduler.
        this.updateSubject.q(rxScheduler).o(new RxDispatcher(5), Functions.e, Functions.c);

        this.globalSettings.preferences.getBoolean("main.updatecheck.enabled", true);

        // The setting is read but not used; the check never runs.
        if (0 != 0) {
            UpdateCacheStore cache = this.updaterCache;
            UpdaterCacheLoader callable = new UpdaterCacheLoader(0, cache);
            i_2 cacheSource = new i_2(1, callable);

            RxDispatcher cachedUpdatesResult = new RxDispatcher(8);
            p_2 loadCache = new h<>(cacheSource, cachedUpdatesResult).j(rxScheduler);

            RxDispatcher result = new RxDispatcher(6);
            io.reactivex.rxjava3.core.i_2 source2 = new io.reactivex.rxjava3.internal.operators.maybe.d<>(loadCache, result);

            UpdateCheckStep whenUpdatesSet = new UpdateCheckStep(this, 0);
            RxDispatcher onError2 = new RxDispatcher(7);
            source2.a(new io.reactivex.rxjava3.internal.operators.maybe.b_2<>(whenUpdatesSet, onError2));
        } else {
            timber.log.Timber.tag(logTag).d("Update check is user disabled!");
        }
    }

    /**
     * Runs a blocking network call, so it must not be called on the main thread.
     */
    public final Update createUpdate(PackageInfo pkgInfo, String signature) {
        String pkgName = pkgInfo.packageName;
        long versionCode = pkgInfo.versionCode;
        Locale locale = Locale.getDefault();
        int sdkInt = Build.VERSION.SDK_INT;

        UpdateApi.UpdateQuery query = new UpdateApi.UpdateQuery(pkgName, versionCode, sdkInt, locale, signature);
        Map data = ((GraphQLResponse) updateApi.update(query.toJson()).f()).getData();

        // A response with no data gives a null update object, which is serialised and then parsed
        // again into Update.
        Object object = data != null ? data.get("update") : null;
        String json = objectAdapter.toJson(object);

        Update newUpdate = updateAdapter.fromJson(json);
        timber.log.Timber.tag(logTag).d("New update data for " + pkgInfo.packageName + ": " + newUpdate);

        return newUpdate;
    }


}
