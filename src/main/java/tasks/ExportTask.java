package tasks;

import java.io.File;
import java.util.List;

import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

/**
 * Writes exclusions into a new export file in the target directory (ExclusionManager.export) when
 * subscribed; version is the export format written.
 */
public final class ExportTask implements CompletableOnSubscribe {
    public final ExclusionManager manager;
    public final List<Exclusion> exclusions;
    public final File targetDir;
    public final int version;

    public ExportTask(ExclusionManager manager, List<Exclusion> exclusions, File targetDir, int version) {
        this.manager = manager;
        this.exclusions = exclusions;
        this.targetDir = targetDir;
        this.version = version;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        // Nothing is written until subscription, and each subscription calls export again. The
        // emitter goes along for export to complete or fail it.
        ExclusionManager.export(manager, exclusions, targetDir, emitter);
    }
}
