/*
 * Cleaner spec set for Vivo devices on API 29 and later, built on BaseSpecs. isAvailable enables
 * it from a global disable flag, the SDK level and the lowercased manufacturer name. Both create
 * methods resolve localized labels first. If that throws UnsupportedOperationException, they retry
 * in English and flag the spec unsupported. They then return a Crawler.Spec: one finds the Storage
 * entry in the settings app details, the other the Clear Cache button. getTargetLabels merges
 * fixed English and Indonesian labels with the list from the base class.
 */
package app.cleaner.flyme;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import accessibility.CleanerSpecs;
import accessibility2.BusyNodeRecovery;
import accessibility2.ClickableParentFinder;
import accessibility2.Crawler;
import accessibility2.PackageAndNodeFilter;
import accessibility2.PackageFilter;
import accessibility2.SettingsIntents;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.core.SdkVersions;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

import eu.lorvebex.sdn.App;

@TargetApi(21)
public final class VivoApi29PlusSpecs extends BaseSpecs {

    /**
     * Computed once in the static block. Every instance then uses it both as its label and as its
     * tag.
     */
    public static final String logTag;
    public final String label;
    public final IpcFunnel ipcFunnel;
    public final Context context;

    static {
        String tag = App.logTag(
                "GarriRen",
                "ACS",
                "VivoAPI29PlusSpecs"
        );
        checks.Preconditions.checkNotNullExpressionValue("logTag(\"GarriRen\", \"ACS\", \"VivoAPI29PlusSpecs\")", tag);
        logTag = tag;
    }

    public VivoApi29PlusSpecs(Context context2,
                              IpcFunnel ipcFunnel) {
        super(context2, ipcFunnel);
        checks.Preconditions.checkNotNullParameter("ipcFunnel", ipcFunnel);
        checks.Preconditions.checkNotNullParameter("context", context2);
        this.ipcFunnel = ipcFunnel;
        context = context2;
        label = logTag;
        // setTag receives the same string that getLabel returns.
        setTag(label);
    }

    @Override
    public boolean isAvailable(PackageModel packageModel) {
        // The gates run in order. A disabled-specs flag returns false, and an API level below 29
        // returns false. After that, only a manufacturer equal to 'vivo' passes; because of the
        // lowercasing, 'VIVO' or 'Vivo' match too. packageModel is never consulted.
        if (!CleanerSpecs.SpecUtils.isSpecsDisabled()) {
            if (!SdkVersions.isAtLeastApi29()) {
                return false;
            } else {
                String manufacturer = android.os.Build.MANUFACTURER;
                checks.Preconditions.checkNotNullExpressionValue("MANUFACTURER", manufacturer);
                // Locale.ROOT keeps the lowercasing independent of the device language; under a
                // Turkish locale, for example, 'I' would not lowercase to 'i'.
                Locale locale = Locale.ROOT;
                checks.Preconditions.checkNotNullExpressionValue("ROOT", locale);
                String lowec = manufacturer.toLowerCase(locale);
                checks.Preconditions.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowec);
                return checks.Preconditions.areEqual(lowec, "vivo");
            }
        }
        return false;
    }

    @Override
    public Crawler.Spec createClearCacheAction(PackageModel packageModel,
                                               Locale defaultLocale,
                                               String locale,
                                               String country) {
        boolean isUnsupported;
        Collection targets;
        // When getClearCacheLabels throws UnsupportedOperationException for this locale and
        // country, the method retries with 'en' and an empty country and sets isUnsupported for
        // the spec. A second failure in English is not caught and propagates to the caller.
        try {
            targets = getClearCacheLabels(locale, country);
            isUnsupported = false;
        } catch (UnsupportedOperationException e) {
            timber.log.Timber.w("Constellation is unsupported, trying English then reporting issue.");
            targets = getClearCacheLabels("en", "");
            isUnsupported = true;
        }

        // The trailing 816 is the default-argument mask for the arguments left unset
        return new Crawler.Spec(
                getTag(),
                packageModel,
                "Find & click 'Clear Cache' (targets=" + targets + ")",
                isUnsupported,
                null,
                null,
                AppDetailsWindowCheck.create(packageModel, defaultLocale),
                new ClickableTargetMatcher((Set) targets),
                null,
                null,
                CleanerSpecs.SpecUtils.clearCacheAction(packageModel, getTag()),
                816
        );
    }

    /**
     * This spec carries its own app-details intent and package filter for com.android.settings,
     * and a window filter for pkg. It matches titles through StorageTitleMatcher, passes
     * BusyNodeRecovery and ClickableParentFinder(4) for the click, and ends with
     * SettingsIntents.defaultAction().
     */
    @Override
    public Crawler.Spec createStorageAction(PackageModel pkg,
                                            Locale primaryLocale,
                                            String language,
                                            String country) {
        boolean isUnsupported;
        Collection targets;
        // This uses the same fallback as the clear-cache method: on UnsupportedOperationException
        // it retries in English with an empty country and sets isUnsupported.
        try {
            targets = getTargetLabels(language, country);
            isUnsupported = false;
        } catch (UnsupportedOperationException e) {
            timber.log.Timber.w("Constellation is unsupported, trying English then reporting issue.");
            targets = getTargetLabels("en", "");
            isUnsupported = true;
        }
        String tag = getTag();
        String label = "Find & click 'Storage' (targets=" + targets + ")";
        String settingsTag = SettingsIntents.TAG;
        Intent intent = SettingsIntents.appDetailsIntent(context, pkg);
        PackageFilter packageFilter = new PackageFilter("com.android.settings");
        PackageAndNodeFilter packageAndNodeFilter = SettingsIntents.windowFilter("com.android.settings", ipcFunnel, pkg);
        // prepare is called for pkg while the spec is being built, after the intent and both
        // filters exist and before any crawl starts.
        SettingsIntents.prepare(pkg);

        return new Crawler.Spec(
                tag, pkg, label, isUnsupported, intent, packageFilter, packageAndNodeFilter,
                new StorageTitleMatcher((Set) targets), BusyNodeRecovery.INSTANCE,
                new ClickableParentFinder(4),
                SettingsIntents.defaultAction()
        );
    }

    /**
     * The result is the union of the base class labels and a fixed local list, collapsed into a
     * set with the base entries first. For example, if the code is English and the base returns
     * {'Storage'}, the result is {'Storage', 'Internal storage', 'Storage & cache'}.
     * pkgMgrLangCode is only forwarded to the base method.
     */
    @Override
    public Collection<String> getTargetLabels(String storageFnLangCode,
                                              String pkgMgrLangCode) {
        Collection<String> stringList;
        Collection<String> standardList;

        // The argument is compared with the code that languageCode yields for 'en' and then 'in',
        // rather than with the raw literals.
        if (checks.Preconditions.areEqual(CleanerSpecs.SpecUtils.languageCode(this, "en"), storageFnLangCode)) {
            stringList = kotlin.collections.ArraysKt.asList(new String[]{"Internal storage", "Storage & cache"});
        } else if (checks.Preconditions.areEqual(CleanerSpecs.SpecUtils.languageCode(this, "in"), storageFnLangCode)) {
            stringList = kotlin.collections.SetsKt.setOf("Penyimpanan & cache");
        } else {
            // Other languages add nothing locally and rely on the base list alone.
            stringList = kotlin.collections.CollectionsKt.emptyList();
        }

        Set stringSet1;
        // Any exception from the base list, including a failed cast to Set, is logged and treated
        // as an empty set. For a language with no local labels, the whole result can therefore be
        // empty instead of an error.
        try {
            stringSet1 = kotlin.collections.CollectionsKt.toSet(
                    (Collection) ((Set) super.getTargetLabels(storageFnLangCode, pkgMgrLangCode))
            );
        } catch (Exception exception) {
            timber.log.Timber.w(exception, "Failed to source list.");
            stringSet1 = kotlin.collections.SetsKt.emptySet();
        }

        standardList = kotlin.collections.CollectionsKt.toSet(kotlin.collections.CollectionsKt.plus(stringSet1, stringList));

        return standardList;
    }

    /**
     * Returns the log tag assigned in the constructor.
     */
    @Override
    public String getLabel() {
        return label;
    }
}
