/*
 * Supplies the step callbacks of the update check, chosen by kind. As a consumer it publishes a
 * list of updates to the updater's subject. As a function it does one of three things: decides
 * which updates to use from a cache entry, drops a cached list that an installed version has
 * already caught up with, or saves a fresh list before passing it on. Each callback reads the
 * Updater it was built with, so the subject, settings, checksum helper, context and cache store
 * all come from there.
 */
package app.updater;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import actions.CacheAction;

import common.MD5Me;

import app.di.AppInfo;

import eu.lorvebex.sdn.main.core.updates.Update;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UpdateCheckStep implements Consumer, Function
{

    public final int kind;
    public final Updater updater;

    public UpdateCheckStep(Updater updater, int kind)
    {
        this.kind = kind;
        this.updater = updater;
    }

    @Override
    public final void accept(Object o)
    {
        int kind = this.kind;
        Updater updater = this.updater;

        // Kind 0 unwraps a cache entry, and every other kind expects the list itself. Both push
        // into the BehaviorSubject, so later subscribers get the latest list.
        switch (kind) {
            case 0:
                UpdateCacheStore.UpdateCache updateCache = (UpdateCacheStore.UpdateCache) o;
                List<Update> updates = updateCache.updates;
                updater.updateSubject.onNext(updates);
                break;
            default:
                List updateData = (List) o;
                updater.updateSubject.onNext(updateData);
        }

    }

    @Override
    public final Object apply(Object o) throws PackageManager.NameNotFoundException
    {
        // The empty list is what a disabled check returns, and what kind 1 returns for a cached
        // list it finds stale.
        List result = CollectionsKt.emptyList();
        int kind = this.kind;
        Updater updater = this.updater;

        switch (kind) {
            // Kind 0 returns an empty list when checks are disabled and the stored updates when
            // the cache is fresh, with no network use. It queries the server only when the cache
            // is stale.
            case 0: {
                UpdateCacheStore.UpdateCache updateCache = (UpdateCacheStore.UpdateCache) o;
                boolean enabled = updater.globalSettings.preferences.getBoolean("main.updatecheck.enabled", true);

                // This branch is taken when the user disabled update checks.
                if (!enabled) {
                    timber.log.Timber.tag(Updater.logTag).d("check(): Update check is user disabled!");
                } else if (!updateCache.isStale) {
                    result = updateCache.updates;
                } else {
                    ArrayList updates = new ArrayList();
                    result = updates;
                    MD5Me mD5Me = updater.checksumHelper;
                    // Signature slot 1 is paired with the running app's own package. A missing
                    // signature is sent as null instead of stopping the query.
                    MD5Me.Signature signature = mD5Me.getSignature(1);
                    String gpSignature = signature != null ? signature.value : null;
                    Context context = updater.context;

                    PackageInfo pkgInfo = AppInfo.getPackageInfo(context);

                    // createUpdate waits for the network reply, so this step blocks its thread
                    // until it returns. A null update adds nothing.
                    Update update = updater.createUpdate(pkgInfo, gpSignature);
                    if (update != null) {
                        updates.add(update);
                    }

                    PackageInfo pkgInfo2 = null;

                    // The second package is queried only if it is installed. NameNotFoundException
                    // just means it is absent, and the list then holds at most the first entry.
                    try {
                        pkgInfo2 = context.getPackageManager().getPackageInfo("com.example.sdn", 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    if (pkgInfo2 != null) {
                        MD5Me.Signature signature2 = mD5Me.getSignature(2);
                        String fdroidSignature = signature2 != null ? signature2.value : null;
                        Update update2 = updater.createUpdate(pkgInfo2, fdroidSignature);
                        if (update2 != null) {
                            updates.add(update2);
                        }
                    }
                }
                return result;
            }
            // Kind 1 keeps the cached list only if every entry is newer than the installed
            // version. Example: installed versionCode 120 with a cached update of 118 or 120
            // counts as stale and returns the empty list, while 121 passes. An uninstalled package
            // makes getPackageInfo throw out of apply.
            case 1: {
                List updates = (List) o;
                Iterator iterator = updates.iterator();

                while (iterator.hasNext()) {
                    Update update = (Update) iterator.next();
                    PackageManager packageManager = updater.context.getPackageManager();
                    String packageName = update.getPackageName();
                    PackageInfo installed = packageManager.getPackageInfo(packageName, 0);
                    if (installed != null && installed.versionCode >= update.getVersionCode()) {
                        timber.log.Timber.tag(UpdateCacheStore.logTag).d("Cached update data (" + installed.packageName + ") is " + update.getVersionCode() + ", but " + installed.versionCode + " is already installed! Stale!");
                        return result;
                    }
                }

                result = updates;
                return result;
            }
            // Other kinds save the list through a CacheAction and then emit the same list, so it
            // moves on only after the write has finished. A failing write fails the Single
            // instead.
            default: {
                List updateData = (List) o;
                UpdateCacheStore updaterCache = updater.updaterCache;
                CacheAction action = new CacheAction(1, updateData, updaterCache);
                Completable completable =
                        Completable.fromAction(action);
                return completable.toSingleDefault(updateData);
            }
        }
    }
}
