package app.cleaner.flyme;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import accessibility.CleanerSpecs;
import accessibility2.BusyNodeRecovery;
import accessibility2.ClickableParentFinder;
import accessibility2.Crawler;
import accessibility2.PackageFilter;
import accessibility2.SettingsIntents;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.core.SdkVersions;
import eu.lorvebex.sdn.App;
import logging.Logger2;

/**
 * The stock Android (AOSP) way to clear an app's cache: the app's details page in the system
 * settings, its "Storage" entry (API 26+), then "Clear cache". Device specs extend it with their
 * own labels and checks; on its own it applies to every device.
 */
public class BaseSpecs implements CleanerSpecs {
    public static final String SETTINGS_PKG = "com.android.settings";
    public final Context context;
    public final IpcFunnel ipcFunnel;
    public String tag = App.logTag("GarriRen", "ACS", "AOSPSpecs");

    public BaseSpecs(Context context, IpcFunnel ipcFunnel) {
        this.context = context;
        this.ipcFunnel = ipcFunnel;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isAvailable(PackageModel pkg) {
        return !CleanerSpecs.SpecUtils.isSpecsDisabled();
    }

    @Override
    public final boolean isApplicable(PackageModel pkg) {
        return isAvailable(pkg);
    }

    /**
     * For device specs: the device's maker is one of these (any letter case).
     */
    public static boolean isManufacturer(String... names) {
        // Lower-cased with the root locale so "OPPO" becomes "oppo" under any default locale.
        // Callers must pass lower-case names. A null maker is replaced rather than thrown on.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.equals(name)) return true;
        }
        return false;
    }

    @Override
    public Locale localeOf(String localeTag) {
        return CleanerSpecs.SpecUtils.parseLocale(localeTag);
    }

    @Override
    public List<Crawler.Spec> getSpecs(PackageModel pkg) {
        // getLocales() exists only from API 24. Before that, the single locale field is the only
        // source.
        Locale locale = SdkVersions.isAtLeastApi24() ? Resources.getSystem().getConfiguration().getLocales().get(0) : Resources.getSystem().getConfiguration().locale;
        Logger2.tag(tag).info("Getting specs for %s (locale=%s)", pkg.getPackageName(), locale);
        ArrayList<Crawler.Spec> specs = new ArrayList<>();
        // From API 26, "Clear cache" sits on a separate storage page, so the storage step is
        // listed first and the clear-cache step after it.
        if (SdkVersions.isAtLeastApi26()) {
            specs.add(createStorageAction(pkg, locale, locale.getLanguage(), locale.getCountry()));
        }
        specs.add(createClearCacheAction(pkg, locale, locale.getLanguage(), locale.getCountry()));
        return specs;
    }

    /**
     * The step on the app's details page that opens its storage page.
     */
    public Crawler.Spec createStorageAction(PackageModel pkg, Locale locale, String language, String country) {
        Collection<String> targets = getTargetLabels(language, country);
        Intent intent = SettingsIntents.appDetailsIntent(context, pkg);
        return new Crawler.Spec(tag, pkg, "Find & click 'Storage' (targets=" + targets + ")", false, intent,
                new PackageFilter(SETTINGS_PKG), SettingsIntents.windowFilter(SETTINGS_PKG, ipcFunnel, pkg),
                new TitleTextMatcher(new LinkedHashSet<>(targets)), BusyNodeRecovery.INSTANCE,
                new ClickableParentFinder(4), SettingsIntents.defaultAction());
    }

    /**
     * The step that clicks "Clear cache": on the storage page (API 26+) or the details page.
     */
    public Crawler.Spec createClearCacheAction(PackageModel pkg, Locale locale, String language, String country) {
        Collection<String> targets = getClearCacheLabels(language, country);
        // On API 26+ there is no intent and no package filter. The step works in the window the
        // storage step left open. Before that, it opens the details page itself.
        Intent intent = SdkVersions.isAtLeastApi26() ? null : SettingsIntents.appDetailsIntent(context, pkg);
        return new Crawler.Spec(tag, pkg, "Find & click 'Clear Cache' (targets=" + targets + ")", false, intent,
                intent == null ? null : new PackageFilter(SETTINGS_PKG), AppDetailsWindowCheck.create(pkg, locale),
                new ClickableTargetMatcher(new LinkedHashSet<>(targets)), BusyNodeRecovery.INSTANCE, null,
                CleanerSpecs.SpecUtils.clearCacheAction(pkg, tag));
    }

    /**
     * Labels of the app's "Storage" entry: the settings app's own, else known translations.
     */
    public Collection<String> getTargetLabels(String language, String country) {
        Set<String> labels = new LinkedHashSet<>();
        // Every resource name that resolves is kept, in this order. Duplicate texts are stored
        // once.
        for (String name : new String[]{"storage_settings_for_app", "storage_settings", "storage_label"}) {
            String label = CleanerSpecs.SpecUtils.stringResource(context, SETTINGS_PKG, name);
            if (label != null) labels.add(label);
        }
        // Known translations are added as well, after the settings app's own strings.
        String[] known = translations(language, STORAGE_LABELS);
        if (known != null) {
            for (String label : known) labels.add(label);
        }
        // Thrown when neither source gives a label, e.g. a language with no row and no resource
        // found.
        if (labels.isEmpty()) throw new UnsupportedOperationException("No storage label for " + language + "_" + country);
        return labels;
    }

    /**
     * Labels of the "Clear cache" button: the settings app's own, else known translations.
     */
    public Collection<String> getClearCacheLabels(String language, String country) {
        Set<String> labels = new LinkedHashSet<>();
        String label = CleanerSpecs.SpecUtils.stringResource(context, SETTINGS_PKG, "clear_cache_btn_text");
        if (label != null) labels.add(label);
        String[] known = translations(language, CLEAR_CACHE_LABELS);
        if (known != null) {
            for (String text : known) labels.add(text);
        }
        if (labels.isEmpty()) throw new UnsupportedOperationException("No clear cache label for " + language + "_" + country);
        return labels;
    }

    /**
     * Returns a row without its language column, e.g. {"de", "Speicher", "Speicher und Cache"}
     * gives two labels. Returns null when no row matches.
     */
    private String[] translations(String language, String[][] table) {
        for (String[] row : table) {
            if (language.equals(CleanerSpecs.SpecUtils.languageCode(this, row[0]))) {
                String[] labels = new String[row.length - 1];
                System.arraycopy(row, 1, labels, 0, labels.length);
                return labels;
            }
        }
        return null;
    }

    @Override
    public String getLabel() {
        return tag;
    }

    /**
     * The first column is the language key and the rest are labels. A row may carry any number of
     * labels.
     */
    public static final String[][] STORAGE_LABELS = {
            {"en", "Storage", "Storage & cache", "Storage and cache"},
            {"de", "Speicher", "Speicher und Cache"},
            {"fr", "Stockage", "Espace de stockage et cache"},
            {"es", "Almacenamiento", "Almacenamiento y caché"},
            {"it", "Memoria", "Spazio di archiviazione e cache"},
            {"pt", "Armazenamento", "Armazenamento e cache"},
            {"nl", "Opslag", "Opslag en cache"},
            {"pl", "Pamięć", "Pamięć i pamięć podręczna"},
            {"ru", "Хранилище", "Хранилище и кеш"},
            {"in", "Penyimpanan", "Penyimpanan & cache"},
    };

    /**
     * The capitalised variants cover button texts shown in capitals.
     */
    public static final String[][] CLEAR_CACHE_LABELS = {
            {"en", "Clear cache", "CLEAR CACHE"},
            {"de", "Cache leeren", "CACHE LEEREN"},
            {"fr", "Vider le cache", "VIDER LE CACHE"},
            {"es", "Borrar caché", "BORRAR CACHÉ"},
            {"it", "Svuota cache", "SVUOTA CACHE"},
            {"pt", "Limpar cache", "LIMPAR CACHE"},
            {"nl", "Cache wissen", "CACHE WISSEN"},
            {"pl", "Wyczyść pamięć podręczną"},
            {"ru", "Очистить кеш", "ОЧИСТИТЬ КЕШ"},
            {"in", "Hapus cache", "HAPUS CACHE"},
    };
}
