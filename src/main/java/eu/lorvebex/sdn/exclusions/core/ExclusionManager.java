/*
 * Merges the user's stored exclusions with built-in ones and publishes the combined list through
 * an RxJava BehaviorSubject, from which callers get per-tag views. The first observeByTag call
 * triggers reload, and reload pushes a fresh list into the subject. Export writes a given list to
 * a JSON file while holding the repository's lock, the same lock the import path in
 * ExclusionsFunction takes, so the two never work on files at the same time.
 */
package eu.lorvebex.sdn.exclusions.core;

import android.content.Context;
import android.content.Intent;

import app.rx.callbacks.CallbackAdapter;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.ui.ExcludeActivity;

import util.LocaleUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import logging.Logger2;

import mappers.IndexedMapper;

import app.core.LogUtil;

import okio.BufferedSink;
import okio.Okio;

import util.StringUtils;

public final class ExclusionManager {

    public static final String TAG = App.logTag("ExclusionManager");
    /**
     * Holds the latest merged list and replays it to each new subscriber, so a view subscribing
     * after reload still gets the current exclusions.
     */
    public final BehaviorSubject<List<Exclusion>> exclusionsSubject = BehaviorSubject.create();
    public final Context context;
    public final UserExclusionsStore userExclusions;
    public final DefaultExclusions defaults;
    public final ExclusionsRepo repo;
    /**
     * Starts true, meaning no list has been built yet: the first observeByTag call sets it false
     * and calls reload, and later calls reuse the subject's current value.
     */
    public boolean loaded = true;

    public ExclusionManager(Context context, DefaultExclusions defaults, UserExclusionsStore store, ExclusionsRepo repo) {
        this.context = context;
        this.userExclusions = store;
        this.defaults = defaults;
        this.repo = repo;
    }

    public final Observable<List<Exclusion>> observeByTag(Exclusion.Tag tag) {
        if (loaded) {
            loaded = false;
            reload();
        }
        // The subject's list passes through two mapping stages, and the second is given the
        // requested tag; because the subject is hot, every later reload also flows through this
        // chain.
        Observable mapped = exclusionsSubject.map(new IndexedMapper(28));
        return mapped.map(new CallbackAdapter(11, tag));
    }

    /**
     * Writes the exclusions into a new JSON file inside {@code targetDir} and completes the emitter.
     * Write failures are logged and reported instead of being passed on.
     */
    public static void export(ExclusionManager manager, List exclusions, File targetDir,
            CompletableEmitter emitter) throws IOException {
        // The three checks throw IOException before anything is written, and in that case the
        // emitter is never completed; errors while writing are only logged. The file name keeps
        // the last 12 characters of a random UUID: its text is 36 characters long, so
        // substring(24) leaves its final hex group.
        ExclusionsRepo repo = manager.repo;
        synchronized (repo) {
            File exportFile = new File(targetDir,
                    "SD_Maid-Exclusions-" + UUID.randomUUID().toString().substring(24) + ".json");
            if (exportFile.exists()) {
                throw new IOException("File already exists!");
            }
            if (!exportFile.createNewFile()) {
                throw new IOException("Can't create file!");
            }
            if (!targetDir.canWrite()) {
                throw new IOException("Can't write to:" + targetDir.getPath());
            }
            BufferedSink sink = null;
            try {
                sink = Okio.buffer(LocaleUtils.sink(exportFile));
                ExclusionsRepo.ExportFormat format = new ExclusionsRepo.ExportFormat();
                // Version 6 is the newest version MigrationTool migrates to, so importing this
                // file later runs no migration steps.
                format.version = 6;
                format.exclusions = exclusions;
                repo.exportFormatAdapter.toJson(sink, format);
                Logger2.tag(ExclusionsRepo.TAG).debug("Saved filter to %s", exportFile);
            } catch (IOException e) {
                Logger2.tag(ExclusionsRepo.TAG).error(e, "Failure to export.");
                LogUtil.log(ExclusionsRepo.TAG, e, null, null);
            } finally {
                StringUtils.close(sink);
            }
        }
        emitter.onComplete();
    }

    public final void openEditor(SimpleExclusion exclusion) {
        Intent intent = ExcludeActivity.createIntent(context, exclusion);
        // Android requires a new task when an activity is started from a context that is not
        // itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the exclusion for the user and publishes the new list; runs at once on the calling
     * thread, so the exclusion is in effect when this returns.
     */
    public final void add(Exclusion exclusion) {
        // blockingAwait subscribes and waits, so a failure in the operation is rethrown to the
        // caller.
        Completable.create(new ExclusionOperation(this, exclusion, 0)).doOnComplete(new ExclusionCallback(this)).blockingAwait();
    }

    /** add under the name the app cleaner's details screen calls it by. */
    public final void addExclusion(Exclusion exclusion) {
        add(exclusion);
    }

    /**
     * Removes the exclusion (a default one is hidden) when subscribed, then publishes the new
     * list; emits whether it was removed.
     */
    public final Single<Boolean> remove(Exclusion exclusion) {
        // Nothing is removed until the returned Single is subscribed, and each subscription runs
        // the removal again.
        return Single.create(new ExclusionOperation(this, exclusion, 1))
                .doOnSuccess(new ExclusionCallback(this));
    }

    /** reload under the name the exclusion screen calls it by. */
    public final void invalidate() {
        reload();
    }

    public final void reload() {
        ArrayList<Exclusion> merged = new ArrayList<>();
        // The user list is copied before it is merged. The merged order is user entries first,
        // then the built-in self exclusions, then the shared defaults.
        merged.addAll(new ArrayList(userExclusions.exclusions));
        // This local shadows the defaults field, which is why the field is reached through
        // this.defaults below.
        ArrayList<Exclusion> defaults = new ArrayList<>();
        // Keeps the app's own packages and data out of cleaning
        ArrayList<Exclusion> selfExclusions = new ArrayList<>();
        Exclusion.Tag databases = Exclusion.Tag.DATABASES;
        Exclusion.Tag garriRen = Exclusion.Tag.GARRIREN;
        Exclusion.Tag garbeNex = Exclusion.Tag.GARBENEX;
        selfExclusions.add(new RegexExclusion("^(?>eu\\.exampledev\\.sdm)$",
                LocaleUtils.setOf(new Exclusion.Tag[]{databases, garriRen, garbeNex}), 0L, true, true, null, 36, null));
        selfExclusions.add(new RegexExclusion("^(?>.*?)(?>\\/eu\\.exampledev\\.sdm\\/)(?>.*?)$",
                LocaleUtils.setOf(new Exclusion.Tag[]{databases, garriRen, garbeNex}), 0L, true, true, null, 36, null));
        // The helper package is matched by name for DATABASES and GARRIREN, while paths through
        // its folder are matched only for GARBENEX.
        selfExclusions.add(new RegexExclusion("^(?>eu\\.exampledev\\.sdm\\.unlocker)$",
                LocaleUtils.setOf(new Exclusion.Tag[]{databases, garriRen}), 0L, true, true, null, 36, null));
        selfExclusions.add(new RegexExclusion("^(?>.*?)(?>\\/eu\\.exampledev\\.sdm\\.unlocker\\/)(?>.*?)$",
                LocaleUtils.singleSetOf(garbeNex), 0L, true, true, null, 36, null));
        defaults.addAll(selfExclusions);
        defaults.addAll((List) this.defaults.defaults.getValue());
        merged.addAll(defaults);
        exclusionsSubject.onNext(merged);
    }
}
