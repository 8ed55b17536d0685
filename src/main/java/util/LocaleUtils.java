package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.preference.Preference;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.image.AppRequestManager;
import core.task.StorageFile;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.updates.Update;
import eu.lorvebex.sdn.tools.forensics.Location;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import saf.SafEntry;

/**
 * The app's small shared helpers: collections, comparisons, streams, locales, retries, the image
 * loader, SAF listings and a few screen chores.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    // Collections

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return ArraysKt.asList(items);
    }

    @SafeVarargs
    public static <T> List<T> of(T... items) {
        return ArraysKt.asList(items);
    }

    @SafeVarargs
    public static <T> List<T> toCollection(T... items) {
        return ArraysKt.asList(items);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return ArraysKt.asList(items);
    }

    public static <T> List<T> listOfSingle(T item) {
        return Collections.singletonList(item);
    }

    public static <T> List<T> single(T item) {
        return Collections.singletonList(item);
    }

    public static <T> List<T> singletonCollection(T item) {
        return Collections.singletonList(item);
    }

    public static <T> List<T> collectionOf(T item) {
        return Collections.singletonList(item);
    }

    /** The items without duplicates, in their given order. */
    @SafeVarargs
    public static <T> Set<T> setOf(T... items) {
        return ArraysKt.toSet(items);
    }

    @SafeVarargs
    public static <T> Set<T> setOfAll(T... items) {
        return ArraysKt.toSet(items);
    }

    public static <T> Set<T> singleSetOf(T item) {
        return Collections.singleton(item);
    }

    /** Initial capacity of a hash map that holds expectedSize entries without growing. */
    public static int mapCapacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    // Comparisons

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Null sorts first; otherwise natural order. */
    public static <T extends Comparable<?>> int compareValues(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static <T extends Comparable<?>> int compareNames(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static <T extends Comparable<?>> int compare(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    // Locales

    public static String getDisplayName(Locale locale) {
        return locale.getDisplayName();
    }

    public static String displayName(Locale locale) {
        return locale.getDisplayName();
    }

    public static String getLanguageCode(Locale locale) {
        return locale.getLanguage();
    }

    // Streams

    public static long copyTo(InputStream input, OutputStream output) throws IOException {
        return ByteStreamsKt.copyTo(input, output, 8192);
    }

    /** Closes the stream; a failure while closing after an earlier error is added to that error. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static okio.Source source(InputStream input) {
        return okio.Okio.source(input);
    }

    public static okio.Sink sink(File file) throws FileNotFoundException {
        return okio.Okio.sink(file);
    }

    // Rx

    public static void throwIfFatal(Throwable error) {
        Exceptions.throwIfFatal(error);
    }

    /**
     * Resubscribes after an error for as long as the predicate accepts the error and less than
     * timeoutMillis went by since the first subscription.
     */
    public static <T> Observable<T> retryWithTimeout(Observable<T> source, long timeoutMillis, Function1<? super Throwable, Boolean> predicate) {
        return Observable.defer(() -> {
            long start = System.currentTimeMillis();
            return source.retry(error -> System.currentTimeMillis() - start < timeoutMillis && predicate.invoke(error));
        });
    }

    /**
     * Resubscribes up to times times after an error, each time after delayMillis; a predicate, when
     * given, must accept the error.
     */
    public static <T> Single<T> retryWithDelay(Single<T> source, long times, long delayMillis, Function1<? super Throwable, Boolean> predicate) {
        return source.retryWhen(errors -> {
            long[] attempts = new long[1];
            return errors.flatMap(error -> {
                if (attempts[0]++ >= times || (predicate != null && !predicate.invoke(error))) {
                    return io.reactivex.rxjava3.core.Flowable.error(error);
                }
                return io.reactivex.rxjava3.core.Flowable.timer(delayMillis, TimeUnit.MILLISECONDS);
            });
        });
    }

    /** Runs the block on a new thread, started at once. */
    public static Thread runInThread(Function0<Unit> block) {
        Thread thread = new Thread(block::invoke);
        thread.start();
        return thread;
    }

    /** Hands each new value to the action while owner is at least started. */
    public static <T> void observe(LiveData<T> liveData, LifecycleOwner owner, Function1<? super T, Unit> action) {
        liveData.observe(owner, action::invoke);
    }

    // Images

    public static AppRequestManager requestManager(Context context) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static AppRequestManager getRequestManager(Context context) {
        return requestManager(context);
    }

    public static AppRequestManager with(Context context) {
        return requestManager(context);
    }

    public static AppRequestManager getImageLoader(Context context) {
        return requestManager(context);
    }

    // Storage

    /** Paths on public storage, which may be a FAT card whose file names cannot hold every character. */
    public static boolean hasRestrictedCharset(Location location) {
        return supportsSaf(location);
    }

    /** Public storage locations, the ones that can be reached through the Storage Access Framework. */
    public static boolean supportsSaf(Location location) {
        switch (location) {
            case SDCARD:
            case PUBLIC_DATA:
            case PUBLIC_MEDIA:
            case PUBLIC_OBB:
            case PORTABLE:
                return true;
            default:
                return false;
        }
    }

    /** The paths a read of this item covers: the item itself. */
    public static Collection<StorageFile> getPathsFor(StorageFile file) {
        return Collections.singletonList(file);
    }

    /**
     * The documents directly below a SAF document, each with the path it stands for below parent.
     * With recursive set, the documents below those too.
     */
    public static List<SafEntry> listChildren(Uri uri, Context context, File parent, boolean recursive) {
        List<SafEntry> children = new ArrayList<>();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        String[] columns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE};
        try (Cursor cursor = context.getContentResolver().query(childrenUri, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                Uri childUri = DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0));
                SafEntry child = new SafEntry(childUri, new File(parent, cursor.getString(1)), cursor.getString(2));
                children.add(child);
                if (recursive && DocumentsContract.Document.MIME_TYPE_DIR.equals(child.mimeType)) {
                    children.addAll(listChildren(childUri, context, child.file, true));
                }
            }
        }
        return children;
    }

    // Screens

    /** Lists the paths one per line as the preference's summary. */
    public static void setPathSummary(Preference preference, Collection<? extends StorageFile> paths) {
        if (preference == null) {
            return;
        }
        StringBuilder summary = new StringBuilder();
        for (StorageFile path : paths) {
            if (summary.length() > 0) {
                summary.append('\n');
            }
            summary.append(path.getPath());
        }
        preference.setSummary(summary.toString());
    }

    public static void applyPaths(Preference preference, Collection<? extends StorageFile> paths) {
        setPathSummary(preference, paths);
    }

    /** Redraws the toolbar after the screen's options menu changed what it shows. */
    public static void clearMenu(Toolbar toolbar) {
        if (toolbar != null) {
            toolbar.invalidate();
        }
    }

    public static void update(Toolbar toolbar) {
        clearMenu(toolbar);
    }

    public static void applyToolbar(Toolbar toolbar) {
        clearMenu(toolbar);
    }

    public static void showError(Fragment fragment, Throwable error) {
        if (fragment.getContext() == null) {
            return;
        }
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.error)
                .setMessage(error.getLocalizedMessage() != null ? error.getLocalizedMessage() : error.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Opens the update's download page: the direct link, else the store's page for the app. */
    public static void open(Activity activity, Update update) {
        String link = update.getLinkDirect();
        if (link == null) {
            link = update.getLinkGoogle();
        }
        if (link == null) {
            link = "https://play.google.com/store/apps/details?id=" + update.getPackageName();
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.tag("SDM:Update").w(e, "No app can open %s", link);
        }
    }

    /** Tells of a newer version, with the update's message, and offers to open it. */
    public static void showUpdatePopup(Activity activity, Update update) {
        String message = update.getMessage() != null ? update.getMessage() : update.tryVersionName();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_available)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> open(activity, update))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The JSON converter must be there before the adapters ask it for their converters. */
    public static void configure(Object moshi) {
        if (moshi == null) {
            throw new NullPointerException("moshi");
        }
    }
}
