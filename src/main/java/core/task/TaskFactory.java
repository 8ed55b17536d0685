package core.task;

import app.forensics.FileForensics;
import app.pelraren.PelraRenSource;

import javax.inject.Provider;

/**
 * Gives a new SmartIO on each get().
 */
public final class TaskFactory implements Provider<SmartIO> {
    public final Provider<FileForensics> forensicsProvider;
    public final Provider<PelraRenSource> boxProvider;

    public TaskFactory(Provider<FileForensics> forensicsProvider, Provider<PelraRenSource> boxProvider) {
        this.forensicsProvider = forensicsProvider;
        this.boxProvider = boxProvider;
    }

    @Override
    public SmartIO get() {
        return new SmartIO(forensicsProvider.get(), boxProvider.get());
    }
}
