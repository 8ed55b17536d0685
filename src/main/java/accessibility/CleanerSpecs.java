package accessibility;

import android.content.Context;
import android.content.res.Resources;
import android.os.Process;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;
import java.util.Locale;

import accessibility2.ClickAction;
import accessibility2.Crawler;
import accessibility2.SettingsIntents;
import app.apps.PackageModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import logging.Logger2;

/**
 * How to clear an app's cache on one kind of device: the crawl steps through its settings app.
 * The first applicable specs of the known ones are used.
 */
public interface CleanerSpecs {

    /**
     * The device (and app) can be handled by these specs.
     */
    boolean isApplicable(PackageModel pkg);

    /**
     * A language tag as this device's locales write it (e.g. "in" for Indonesian).
     */
    Locale localeOf(String localeTag);

    /**
     * The crawl steps that clear the app's cache, in order.
     */
    List<Crawler.Spec> getSpecs(PackageModel pkg);

    String getLabel();

    final class SpecUtils {
        private SpecUtils() {
        }

        /**
         * Automation of the settings app is only done for the device's main user: other users'
         * and work profiles' app pages are not the ones the crawls would find.
         */
        public static boolean isRestricted() {
            // Android user ids are uid / 100000, and 0 is the main user. For example, uid 1010123
            // gives user 10, so the specs are off.
            return Process.myUid() / 100000 != 0;
        }

        public static boolean isSpecsDisabled() {
            return isRestricted();
        }

        public static Locale parseLocale(String languageTag) {
            return Locale.forLanguageTag(languageTag);
        }

        /**
         * The language code the device reports for the tag, as the specs compare it.
         */
        public static String localeTag(CleanerSpecs specs, String languageTag) {
            // Only the language part is kept, so region and script are dropped.
            return specs.localeOf(languageTag).getLanguage();
        }

        public static String languageCode(CleanerSpecs specs, String languageTag) {
            return localeTag(specs, languageTag);
        }

        /**
         * A string of another installed app (e.g. the settings app's button label), in the
         * device's language; null when it has none under that name.
         */
        public static String stringResource(Context context, String packageName, String name) {
            try {
                // Any failure, including a package that is not installed, gives null rather than
                // failing the crawl.
                Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
                int id = resources.getIdentifier(name, "string", packageName);
                // getIdentifier returns 0 when no string of that name exists.
                return id != 0 ? resources.getString(id) : null;
            } catch (Exception e) {
                Logger2.tag(SettingsIntents.TAG).debug("No string %s in %s: %s", name, packageName, e);
                return null;
            }
        }

        public static ClickAction clickAction(PackageModel pkg, String tag) {
            return new ClickAction(true);
        }

        /**
         * Clicks the clear-cache button; a disabled one means the cache is already empty.
         */
        public static Function2<AccessibilityNodeInfo, Integer, Boolean> clearCacheAction(PackageModel pkg, String tag) {
            return new ClearCacheClick(tag);
        }
    }

    final class ClearCacheClick extends Lambda<Boolean> implements Function2<AccessibilityNodeInfo, Integer, Boolean> {
        public final String tag;

        public ClearCacheClick(String tag) {
            // Arity of the lambda: two arguments.
            super(2);
            this.tag = tag;
        }

        @Override
        public Boolean invoke(AccessibilityNodeInfo node, Integer retry) {
            // A disabled button counts as success, so the step passes instead of being retried on
            // an empty cache.
            if (!node.isEnabled()) {
                Logger2.tag(tag).debug("Clear cache button is disabled, the cache is empty.");
                return true;
            }
            Logger2.tag(tag).debug("Clicking clear cache: %s", node);
            // A false result makes the crawl step fail.
            return node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }
}
