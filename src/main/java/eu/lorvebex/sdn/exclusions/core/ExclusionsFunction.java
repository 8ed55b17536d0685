/*
 * Turns an input item into an RxJava source chosen by kind, for use inside operators such as
 * flatMap. An exported file becomes a Completable that saves every exclusion in it, and an
 * exclusion becomes either a removal Single or a save Completable. File reading happens at once
 * inside apply, while removals and saves only run when the returned source is subscribed.
 */
package eu.lorvebex.sdn.exclusions.core;

import util.LocaleUtils;

import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import logging.Logger2;

import core.task.StorageFile;

import okio.BufferedSource;
import okio.Okio;

import util.StringUtils;

/**
 * Helper function holding the code for the complex operations for exclusions,
 * the operation is selected by {@code kind}.
 */
public final class ExclusionsFunction implements Function {

    public final int kind;
    public final ExclusionManager manager;

    public ExclusionsFunction(ExclusionManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final Object apply(Object o) throws IOException {
        // Kind 0 imports a file, kind 1 removes one exclusion, and any other value saves one
        // exclusion through ExclusionTask mode 0.
        switch (kind) {
            case 0: {
                // Loads an exported exclusions file and saves each exclusion from it
                ExclusionManager manager = this.manager;
                StorageFile file = (StorageFile) o;
                ExclusionsRepo repo = manager.repo;
                ArrayList<Exclusion> exclusions;
                // Locking the repo keeps this read from overlapping an export in ExclusionManager.
                synchronized (repo) {
                    if (!file.asFile().canRead()) {
                        throw new IOException("Can't read:" + file.getPath());
                    }
                    exclusions = new ArrayList<>();
                    BufferedSource source = null;
                    try {
                        File input = file.asFile();
                        source = Okio.buffer(LocaleUtils.source(new FileInputStream(input)));
                        // readExport brings the file up to version 6 before parsing, so exclusions
                        // from a version 4 file pass through both migration steps first; a file
                        // older than version 4 makes it throw.
                        String json = repo.migrationTool.readExport(source);
                        Collection<Exclusion> collection = repo.collectionAdapter.fromJson(json);
                        if (collection == null) {
                            throw new IOException("Failed to load: " + file);
                        }
                        exclusions.addAll(collection);
                    } finally {
                        // This also runs when parsing fails; source is null only if opening the
                        // file failed.
                        StringUtils.close(source);
                    }
                    Logger2.tag(ExclusionsRepo.TAG).debug("Loaded from %s:\n%s", file, exclusions);
                }
                // Each exclusion is saved through the default branch, and flatMapCompletable
                // subscribes to the saves together rather than one after another.
                return Observable.fromIterable(exclusions)
                        .flatMapCompletable(new ExclusionsFunction(manager, 2));
            }
            case 1:
                return manager.remove((Exclusion) o);
            default: {
                ExclusionManager manager = this.manager;
                Exclusion exclusion = (Exclusion) o;
                ExclusionOperation task = new ExclusionOperation(manager, exclusion, 0);
                return Completable.create(task)
                        .doOnComplete(new ExclusionCallback(manager));
            }
        }
    }

}
