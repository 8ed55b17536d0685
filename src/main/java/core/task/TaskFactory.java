package core.task;

import app.forensics.FileForensics;
import app.pelraren.PelraRenSource;

import garmera.GarmeRaProcessor;

import javax.inject.Provider;

/**
 * Gives a new SmartIO on each get().
 */
public final class TaskFactory implements Provider<SmartIO> {
    public final Provider<FileForensics> forensicsProvider;
    public final Provider<PelraRenSource> boxProvider;
    /** The SAF tools (GarmeRaProcessor); null: SmartIO works without SAF. */
    public final Provider<GarmeRaProcessor> safProvider;

    /**
     * This form never sets safProvider, so get() builds each SmartIO without the SAF tools.
     */
    public TaskFactory(Provider<FileForensics> forensicsProvider, Provider<PelraRenSource> boxProvider) {
        this.forensicsProvider = forensicsProvider;
        this.boxProvider = boxProvider;
        this.safProvider = null;
    }

    /**
     * The object graph's form: root manager, storage manager, forensics, the applet box
     * (filesystem.FileSystemFactory), the SAF tools and the pre-Lollipop deleter; SmartIO takes
     * the forensics, the box and the SAF tools.
     */
    public TaskFactory(Provider rootManagerProvider, Provider storageManagerProvider, Provider forensicsProvider,
                       Provider boxProvider, Provider safProvider, Provider legacyDeleterProvider) {
        this.forensicsProvider = forensicsProvider;
        this.boxProvider = boxProvider;
        this.safProvider = safProvider;
    }

    @Override
    public SmartIO get() {
        // Without SAF tools the two-argument SmartIO is used; each call fetches fresh from both
        // providers.
        if (safProvider == null) return new SmartIO(forensicsProvider.get(), boxProvider.get());
        GarmeRaProcessor saf = safProvider.get();
        // One processor supplies four arguments: its read tool, its delete tool, and itself twice.
        return new SmartIO(forensicsProvider.get(), boxProvider.get(), saf.readTool, saf.deleteTool, saf, saf);
    }
}
