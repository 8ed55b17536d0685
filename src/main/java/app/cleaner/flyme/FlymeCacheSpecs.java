/*
 * Builds the accessibility crawl step that opens an app's details screen in the system settings
 * app and clicks its clear-cache button. isApplicable gates this on a restriction flag, a
 * manufacturer string and a package-info lookup through the IPC funnel. getSpecs reads the current
 * system locale and picks the button labels, preferring the settings APK's own string resource
 * over the built-in translations. It wraps those labels in a CacheButtonMatcher and returns one
 * Spec that combines the matcher with the details intent, a package filter, the window check from
 * SpecFactory, busy-node recovery and a click action.
 */
package app.cleaner.flyme;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import eu.lorvebex.sdn.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import logging.Logger2;

import accessibility.CleanerSpecs;
import accessibility.CleanerSpecs.SpecUtils;
import accessibility2.ClickAction;
import accessibility2.BusyNodeRecovery;
import accessibility2.Crawler.Spec;
import accessibility2.PackageFilter;
import accessibility2.SettingsIntents;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.core.SdkVersions;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class FlymeCacheSpecs implements CleanerSpecs {
    /**
     * Serves as the logger tag, the value of label and the tag passed to each Spec.
     */
    public static final String logTag = App.logTag("GarriRen", "ACS", "FlymeSpecs");
    public final Context context;
    public final IpcFunnel ipcFunnel;
    public final String label;
    // Provides the window check for the settings app of a given package.
    public final SpecFactory specFactory;

    /**
     * Two-argument function taking a PackageModel and a Locale; getSpecs casts its result to
     * Function1 and uses it as the spec's window check.
     */
    final class SpecFactory extends Lambda implements Function2 {
        SpecFactory() {
            super(2);
        }

        // The locale argument is not used.
        @Override
        public final Object invoke(Object p1, Object p2) {
            PackageModel pkgInfo = (PackageModel) p1;
            // The check is built from the settings package name, the shared IPC funnel and the
            // target package.
            return SettingsIntents.windowCheck("com.android.settings", ipcFunnel, pkgInfo);
        }
    }

    public FlymeCacheSpecs(Context context, IpcFunnel ipcFunnel) {
        this.context = context;
        this.ipcFunnel = ipcFunnel;
        this.label = logTag;
        this.specFactory = new SpecFactory();
    }

    @Override
    public final boolean isApplicable(PackageModel pkgInfo) {
        // The checks short-circuit in order, so the IPC request is made only when the restriction
        // flag and the manufacturer test both pass.
        if (SpecUtils.isRestricted()) return false;
        else if (!Build.MANUFACTURER.toLowerCase(Locale.ROOT).equals("meizu")) return false;
        else if (ipcFunnel.execute(new IpcFunnel.PackageInfoRequest("com.meizu.flyme.update", 0)) == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final Locale localeOf(String localeTag) {
        return SpecUtils.parseLocale(localeTag);
    }

    @Override
    public final List<Spec> getSpecs(PackageModel pkgInfo) {
        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older releases expose only the single locale field.
        Locale lc = SdkVersions.isAtLeastApi24() ? Resources.getSystem().getConfiguration().getLocales().get(0) : Resources.getSystem().getConfiguration().locale;

        String lang = lc.getLanguage();
        // The script is needed only to tell the two Chinese script variants apart below.
        String script = lc.getScript();
        Logger2.forTag(logTag).info("Getting specs for %s (lang=%s, script=%s)", pkgInfo.getPackageName(), lang, script);

        List<Spec> specs = new ArrayList<>();

        // Button labels to look for; a label taken from the settings APK comes before the built-in translations.
        Set<String> targets;
        String label;
        Locale locale;

        // A label resolved from the settings package wins over every built-in translation and
        // becomes a one-element set.
        if ((label = SpecUtils.stringResource(context, "com.android.settings", "clear_cache_btn_text")) != null) {
            Logger2.forTag(logTag).debug("Using label from APK: %s", label);
            targets = SetsKt.setOf(label);
        } else if (lang.equals(SpecUtils.localeTag(this, "de"))) {
            targets = SetsKt.setOf("Cache leeren", "CACHE LÖSCHEN");
        } else if (lang.equals(SpecUtils.localeTag(this, "en"))) {
            targets = SetsKt.setOf("Clear cache");
        } else if (lang.equals(SpecUtils.localeTag(this, "cs"))) {
            targets = SetsKt.setOf("VYMAZAT MEZIPAMĚŤ");
        } else if (lang.equals(SpecUtils.localeTag(this, "ru"))) {
            targets = SetsKt.setOf("Очистить кеш", "ОЧИСТИТЬ КЭШ");
        } else if (lang.equals(SpecUtils.localeTag(this, "es"))) {
            targets = SetsKt.setOf("BORRAR CACHÉ", "BORRAR MEMORIA CACHÉ", "ELIMINAR CACHÉ");
        } else if ((locale = SpecUtils.parseLocale("zh-Hans")).getLanguage().equals(lang) &&
                locale.getScript().equals(script)) {
            targets = SetsKt.setOf("清除缓存");
        } else if ((locale = SpecUtils.parseLocale("zh-Hant")).getLanguage().equals(lang) &&
                locale.getScript().equals(script)) {
            targets = SetsKt.setOf("清除快取", "清除快取資料");
        } else if (lang.equals(SpecUtils.localeTag(this, "zh"))) {
            targets = SetsKt.setOf("清除缓存");
        } else if (lang.equals(SpecUtils.localeTag(this, "ja"))) {
            targets = SetsKt.setOf("キャッシュを削除");
        } else if (lang.equals(SpecUtils.localeTag(this, "pt"))) {
            targets = SetsKt.setOf("LIMPAR CACHE");
        } else if (lang.equals(SpecUtils.localeTag(this, "in"))) {
            targets = SetsKt.setOf("Hapus cache");
        } else if (lang.equals(SpecUtils.localeTag(this, "hi"))) {
            targets = SetsKt.setOf("\u0915\u0948\u0936 \u0938\u093e\u092b\u093c \u0915\u0930\u0947\u0902");
        } else if (lang.equals(SpecUtils.localeTag(this, "it"))) {
            // Several languages list more than one label; the matcher accepts a node whose text
            // contains any of them.
            targets = SetsKt.setOf("Svuota cache", "CANCELLA CACHE");
        } else if (lang.equals(SpecUtils.localeTag(this, "uk"))) {
            targets = SetsKt.setOf("Очистити кеш");
        } else if (lang.equals(SpecUtils.localeTag(this, "fr"))) {
            targets = SetsKt.setOf("Vider le cache", "EFFACER LE CACHE");
        } else if (lang.equals(SpecUtils.localeTag(this, "tr"))) {
            targets = SetsKt.setOf("Önbelleği temizle");
        } else if (lang.equals(SpecUtils.localeTag(this, "kr"))) {
            targets = SetsKt.setOf("캐시 지우기");
        } else if (lang.equals(SpecUtils.localeTag(this, "pl"))) {
            targets = SetsKt.setOf("Wyczyść pamięć podręczną");
        } else if (lang.equals(SpecUtils.localeTag(this, "vi"))) {
            targets = SetsKt.setOf("Xóa bộ nhớ đệm", "Xo\u0301a b\u00f4\u0323 \u0111\u00ea\u0323m");
        } else if (lang.equals(SpecUtils.localeTag(this, "el"))) {
            targets = SetsKt.setOf("Διαγραφή προσωρινής μνήμης");
        } else if (lang.equals(SpecUtils.localeTag(this, "nl"))) {
            targets = SetsKt.setOf("Cache wissen");
        } else if (lang.equals(SpecUtils.localeTag(this, "hu"))) {
            targets = SetsKt.setOf("A gyorsítótár törlése");
        } else if (lang.equals(SpecUtils.localeTag(this, "ko"))) {
            targets = SetsKt.setOf("캐시 지우기", "캐시 삭제");
        } else if (lang.equals(SpecUtils.localeTag(this, "sl"))) {
            targets = SetsKt.setOf("Zbriši medpomnilnik");
        } else if (lang.equals(SpecUtils.localeTag(this, "th"))) {
            targets = SetsKt.setOf("ล้างแคช");
        } else if (lang.equals(SpecUtils.localeTag(this, "iw"))) {
            targets = SetsKt.setOf("נקה מטמון");
        } else if (lang.equals(SpecUtils.localeTag(this, "ml"))) {
            targets = SetsKt.setOf("കാഷെ മായ്ക്കുക");
        } else if (lang.equals(SpecUtils.localeTag(this, "fi"))) {
            targets = SetsKt.setOf("Tyhjennä välimuisti");
        } else if (lang.equals(SpecUtils.localeTag(this, "ar"))) {
            targets = SetsKt.setOf("محو ذاكرة التخزين المؤقت");
        } else if (lang.equals(SpecUtils.localeTag(this, "nb"))) {
            targets = SetsKt.setOf("TØM BUFFEREN");
        } else if (lang.equals(SpecUtils.localeTag(this, "bg"))) {
            targets = SetsKt.setOf("ИЗЧИСТВАНЕ НА КЕША");
        } else if (lang.equals(SpecUtils.localeTag(this, "sk"))) {
            targets = SetsKt.setOf("VYMAZAŤ VYROVNÁVACIU PAMÄŤ");
        } else if (lang.equals(SpecUtils.localeTag(this, "ms"))) {
            targets = SetsKt.setOf("Clear cache");
        } else if (lang.equals(SpecUtils.localeTag(this, "lt"))) {
            targets = SetsKt.setOf("IŠVALYTI TALPYKLĄ");
        } else if (lang.equals(SpecUtils.localeTag(this, "sv"))) {
            targets = SetsKt.setOf("RENSA CACHEMINNE");
        } else if (lang.equals(SpecUtils.localeTag(this, "sr"))) {
            targets = SetsKt.setOf("Обриши кеш", "Obriši keš memoriju");
        } else if (lang.equals(SpecUtils.localeTag(this, "da"))) {
            targets = SetsKt.setOf("Ryd cache");
        } else if (lang.equals(SpecUtils.localeTag(this, "ca"))) {
            targets = SetsKt.setOf("Esborra la memòria cau");
        } else if (lang.equals(SpecUtils.localeTag(this, "fa"))) {
            targets = SetsKt.setOf("\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u062d\u0627\u0641\u0638\u0647\u0654 \u067e\u0646\u0647\u0627\u0646");
        } else if (lang.equals(SpecUtils.localeTag(this, "et"))) {
            targets = SetsKt.setOf("Tühjenda vahemälu");
        } else if (lang.equals(SpecUtils.localeTag(this, "ro"))) {
            targets = SetsKt.setOf("Goli\u021bi memoria cache");
        } else if (lang.equals(SpecUtils.localeTag(this, "hr"))) {
            targets = SetsKt.setOf("Očisti predmemoriju");
        } else if (lang.equals(SpecUtils.localeTag(this, "bn"))) {
            targets = SetsKt.setOf("ক্যাশে সাফ করুন");
        } else if (lang.equals(SpecUtils.localeTag(this, "lv"))) {
            targets = SetsKt.setOf("Notīrīt kešatmiņu");
        } else {
            // A language with no label and no APK string makes getSpecs throw instead of returning
            // an empty list, so callers must handle UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        // The matcher keeps the chosen set and checks it against each candidate node.
        CacheButtonMatcher matcher = new CacheButtonMatcher(targets);
        // The step label embeds the set's string form, so logs show which labels were tried.
        String stepLabel = "Find & click 'Clear Cache' (targets=" + targets + ")";
        // The intent opens the details screen for this package, where the clear-cache button is
        // searched.
        Intent intent = SettingsIntents.appDetailsIntent(context, pkgInfo);
        // Limits crawling to windows of the settings package.
        PackageFilter filter = new PackageFilter("com.android.settings");
        // The locale is passed to match the two-argument signature; SpecFactory ignores it.
        Function1 windowCheck = (Function1) specFactory.invoke(pkgInfo, lc);
        SettingsIntents.defaultNodeRecovery(pkgInfo);
        BusyNodeRecovery recovery = BusyNodeRecovery.INSTANCE;
        ClickAction action = SpecUtils.clickAction(pkgInfo, logTag);
        // Exactly one spec is added, so a normal return always yields a one-element list.
        specs.add(new Spec(logTag, pkgInfo, stepLabel, false, intent, filter, windowCheck, matcher, recovery, null, action, 520));

        return specs;
    }

    @Override
    public final String getLabel() {
        // Returns the label set in the constructor, which equals logTag.
        return label;
    }
}
