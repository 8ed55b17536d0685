package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.core.Checksum;
import io.reactivex.rxjava3.core.Observable;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * The app's small shared helpers: text checks, closing streams, checksums, views, the store app
 * and replayed streams.
 */
public final class StringUtils {
    /**
     * Zero-length, so one shared instance can be handed out without any caller being able to
     * change it.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public StringUtils() {
    }

    // Text

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        // Null counts as blank, and so does an empty text.
        return text == null || StringsKt.isBlank(text);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // Neither text nor prefix may be null.
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /** The lines one per line. */
    public static String join(Collection<?> lines) {
        // The limit of -1 means no limit, so "..." is never appended; e.g. ["a", "b"] gives
        // "a\nb", and an empty collection gives "".
        return CollectionsKt.joinToString(lines, "\n", "", "", -1, "...", null);
    }

    public static String joinToString(Collection<?> items) {
        // e.g. ["a", "b"] gives "a, b".
        return CollectionsKt.joinToString(items, ", ", "", "", -1, "...", null);
    }

    // Collections

    /** Every element of every value, in the map's order. */
    public static <V> List<V> flatten(Map<?, ? extends Collection<? extends V>> map) {
        // A new list, with duplicates kept; a null collection among the values makes addAll throw.
        List<V> result = new ArrayList<>();
        for (Collection<? extends V> values : map.values()) {
            result.addAll(values);
        }
        return result;
    }

    public static <V> List<V> collectValues(Map<?, ? extends Collection<? extends V>> map) {
        return flatten(map);
    }

    /** Index of key among the first size sorted keys, or the bitwise complement of where it would go. */
    public static int binarySearch(int size, int key, int[] keys) {
        // keys must be ascending over the first size entries. With equal keys, any one of their
        // indexes may come back. e.g. keys {2, 5, 9} and size 3: key 5 gives 1, and key 6 gives
        // ~2, which is -3.
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high overflows int.
            int mid = (low + high) >>> 1;
            int value = keys[mid];
            if (value < key) {
                low = mid + 1;
            } else if (value > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }

    // Streams

    /** Closes without reporting a failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // RuntimeException is swallowed too, so a faulty close never escapes.
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
            // Nothing is left to do with a stream that fails to close.
        }
    }

    public static void closeSilently(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /** The stream's digest by the given algorithm, read to its end. */
    public static Checksum hashStream(InputStream input, Checksum.Algorithm type) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(type.algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an IOException, like a read failure.
            throw new IOException(e);
        }
        byte[] buffer = new byte[8192];
        int read;
        // Reads to the end but leaves the stream open; the caller still owns it and must close it.
        while ((read = input.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking to 0..255 keeps each byte at two lower-case digits; e.g. -1 becomes "ff", so
            // MD5 gives 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return new Checksum(hex.toString(), type);
    }

    /** The file's MD5 checksum, or null when it cannot be read. */
    public static Checksum checksum(File file) {
        // The stream is closed even when hashing fails. Any read error, a missing file included,
        // gives null.
        try (InputStream input = new FileInputStream(file)) {
            return hashStream(input, Checksum.Algorithm.MD5);
        } catch (IOException e) {
            return null;
        }
    }

    // Views

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel; e.g. 16 dp at density 2.0 gives 32 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static void setVisible(View view, boolean visible) {
        // Hidden means GONE, not INVISIBLE, so the view takes no room in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view is ignored rather than throwing.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Apps

    /** The "package:" Uri the image loader turns into that app's icon. */
    public static Uri iconUri(String packageName) {
        // e.g. "com.example.app" gives "package:com.example.app".
        return Uri.fromParts("package", packageName, null);
    }

    public static Uri parseUri(String packageName) {
        return iconUri(packageName);
    }

    /** Whether the Play Store app is installed and enabled. */
    public static boolean isGplayAvailable(Context context) {
        try {
            // An app that is installed but disabled also counts as unavailable.
            return context.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAvailable(Context context) {
        return isGplayAvailable(context);
    }

    /** Before API 23 there are no battery optimizations, so every app counts as exempt. */
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a power manager the app is treated as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    // Rx

    /** Connects once the first observer comes and replays the latest value to later ones. */
    public static <T> Observable<T> replayAutoConnect(Observable<T> source) {
        // Never disconnects, even after every observer has left, so the source runs only once.
        return source.replay(1).autoConnect();
    }

    /** Shared while observed; each new observer gets the latest value at once. */
    public static <T> Observable<T> share(Observable<T> source) {
        // When the last observer leaves, the source is disconnected; it is subscribed again when
        // the next observer comes.
        return source.replay(1).refCount();
    }
}
