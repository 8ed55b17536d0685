/*
 * Supplies the built-in exclusion list and remembers which built-in entries the user has hidden.
 * Two lists, each produced through Lazy, work together. The removed list is loaded from the
 * repository under "data.removed". The defaults list is a hard-coded set of package names and path
 * fragments, some added only on newer API levels, with every entry equal to a removed one filtered
 * out. hideDefault moves one exclusion from defaults into removed and persists removed, so that
 * entry stays out the next time the defaults are built.
 */
package eu.lorvebex.sdn.exclusions.core;

import util.LocaleUtils;

import app.core.SdkVersions;

import eu.lorvebex.sdn.App;

import lazy.Lazy;

import collections.ListUtils;
import collections.ListUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import logging.Logger2;

public final class DefaultExclusions {
    public static final String TAG = App.logTag("Exclusions:Default");

    public final ExclusionsRepo repo;
    /**
     * Mutable list of visible built-in exclusions produced by DefaultsSupplier; hideDefault
     * removes from it in place.
     */
    public final Lazy defaults;
    /**
     * Hidden built-in exclusions loaded from "data.removed" by RemovedSupplier; the list grows
     * through hideDefault and is saved back whole each time.
     */
    public final Lazy removed;

    public DefaultExclusions(ExclusionsRepo repo) {
        this.repo = repo;
        DefaultsSupplier block = new DefaultsSupplier();
        defaults = new Lazy(block);
        RemovedSupplier block2 = new RemovedSupplier();
        removed = new Lazy(block2);
    }

    public final void hideDefault(Exclusion exclusion) {
        // Locks this object so two hides cannot interleave their remove, add and save. The
        // defaults list is obtained first, and building it itself reads the removed list to filter
        // against.
        synchronized (this) {
            ((List) defaults.getValue()).remove(exclusion);
            ((Collection) removed.getValue()).add(exclusion);
            // Writes the entire removed collection, not just the new entry, so the stored value
            // matches the in-memory list after each hide.
            repo.saveExclusions("data.removed", (Collection) removed.getValue());
            Logger2.tag(TAG).debug("Removed default exclusions: %s", exclusion);
        }
    }

    private final class RemovedSupplier extends Lambda implements Function0 {
        RemovedSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            // Yields an empty list when nothing is stored or the stored text fails to parse, so
            // the filtering in DefaultsSupplier also works on a first run.
            return repo.loadExclusions("data.removed");
        }
    }

    private final class DefaultsSupplier extends Lambda implements Function0 {
        DefaultsSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            DefaultExclusions owner = DefaultExclusions.this;
            owner.getClass();
            // Every entry's match string is either a package name or a path fragment, tagged with
            // the scopes it applies to. With the default-entry flag set and the lock cleared,
            // removing one through ExclusionOperation goes to hideDefault instead of the user
            // store.
            ArrayList<Exclusion> defaultEntries = new ArrayList<>();
            // Arguments after the tags: timestamp, unset value, default entry, locked, then the default-argument mask and marker
            defaultEntries.add(new SimpleExclusion("com.android.providers.contacts", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("org.kman.AquaMail", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("de.robv.android.xposed.installer", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("com.google.android.apps.photos", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            // Entries with several tags are built with setOfAll; single-tag entries use setOf.
            defaultEntries.add(new SimpleExclusion("com.android.systemui", LocaleUtils.setOfAll(new Exclusion.Tag[]{Exclusion.Tag.DATABASES, Exclusion.Tag.GARRIREN, Exclusion.Tag.GARBENEX}), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("com.sec.android.app.wallpaperchooser/cache/saved_wallpaper_images.db", LocaleUtils.setOfAll(new Exclusion.Tag[]{Exclusion.Tag.DATABASES, Exclusion.Tag.GARRIREN}), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("/data/app/mcRegistry", LocaleUtils.setOf(Exclusion.Tag.QUABEFEN), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("com.apple.android.music", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("/Link2SD/bind/", LocaleUtils.setOf(Exclusion.Tag.DUPLICATES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("/Apps2SD/Android/", LocaleUtils.setOf(Exclusion.Tag.DUPLICATES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("com.ventismedia.android.mediamonkey", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("com.android.providers.settings", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("android.process.acore", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("/Android/data/", LocaleUtils.setOf(Exclusion.Tag.DUPLICATES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("org.telegram.messenger", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("org.winehq.wine", LocaleUtils.setOfAll(new Exclusion.Tag[]{Exclusion.Tag.DATABASES, Exclusion.Tag.GARRIREN}), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("/com.samsung.android.app.galaxyfinder/databases/", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("/.cache/KingsoftOffice/.fonts/", LocaleUtils.setOf(Exclusion.Tag.GARRIREN), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("com.microsoft.skydrive/files/QTMetadata.db", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("/files/cache/dicts.mobisystems.com", LocaleUtils.setOf(Exclusion.Tag.GARRIREN), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("com.tencent.mm", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            defaultEntries.add(new SimpleExclusion("com.evernote", LocaleUtils.setOf(Exclusion.Tag.DATABASES), 0L, null, true, false, 44, null));
            // These three duplicate-scan exclusions are added only when SdkVersions.isAtLeastApi26
            // returns true.
            if (SdkVersions.isAtLeastApi26()) {
                defaultEntries.add(new SimpleExclusion("/Ringtones/", LocaleUtils.setOf(Exclusion.Tag.DUPLICATES), 0L, null, true, false, 44, null));
                defaultEntries.add(new SimpleExclusion("/Notifications/", LocaleUtils.setOf(Exclusion.Tag.DUPLICATES), 0L, null, true, false, 44, null));
                defaultEntries.add(new SimpleExclusion("/Alarms/", LocaleUtils.setOf(Exclusion.Tag.DUPLICATES), 0L, null, true, false, 44, null));
            }
            defaultEntries.add(new SimpleExclusion("com.eltechs.ed", LocaleUtils.setOfAll(new Exclusion.Tag[]{Exclusion.Tag.DATABASES, Exclusion.Tag.GARRIREN}), 0L, null, true, false, 44, null));
            // When isAtLeastApi30 is true, each of the six package names becomes a GARRIREN-only
            // exclusion, and they are appended together.
            if (SdkVersions.isAtLeastApi30()) {
                Iterable<String> packages = LocaleUtils.listOf(new String[]{
                        "com.google.android.providers.media.module",
                        "com.google.android.wifi.resources",
                        "com.google.android.hotspot2.osulogin",
                        "com.google.android.cellbroadcastreceiver",
                        "com.google.mainline.telemetry",
                        "com.google.android.connectivity.resources"
                });
                Collection<Exclusion> packageExclusions = new ArrayList<>(ListUtils.sizeOrDefault(packages));
                for (Object item : packages) {
                    String packageName = (String) item;
                    SimpleExclusion simpleExclusion = new SimpleExclusion(packageName, LocaleUtils.setOf(Exclusion.Tag.GARRIREN), 0L, null, true, false, 44, null);
                    packageExclusions.add(simpleExclusion);
                }
                defaultEntries.addAll(packageExclusions);
            }
            // Entries keep insertion order, with the conditional groups in between; this last
            // entry is added on every API level.
            defaultEntries.add(new SimpleExclusion("TWRP/Backups/", LocaleUtils.setOf(Exclusion.Tag.DUPLICATES), 0L, null, true, false, 44, null));
            ArrayList<Exclusion> filtered = new ArrayList<>();
            // Drops each built-in entry that equals one in the removed list, as
            // Collection.contains compares, and logs each one dropped. For example, once
            // "/Android/data/" with the DUPLICATES tag has been hidden, the rebuilt list has one
            // entry fewer.
            for (Exclusion element : defaultEntries) {
                Exclusion exclusion = element;
                {
                    boolean wasHidden = ((Collection) owner.removed.getValue()).contains(exclusion);
                    if (wasHidden) Logger2.tag(DefaultExclusions.TAG).debug("Default exclusion omitted: %s", exclusion);
                    if (!wasHidden) {
                        filtered.add(element);
                    }
                }
            }
            // Returned as a mutable list because hideDefault later removes entries from it.
            return ListUtils2.toMutableList(filtered);
        }
    }
}
