package filesystem;

import app.shell4.ShellSource;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The applet box source that the file system's root shells run with, taken from the shell layer's
 * session builder; SmartIO (core.task.TaskFactory) runs its root operations through it. The
 * graph hands it the context, forensics, storage manager and feature flags too; the box needs
 * none of them.
 */
public final class FileSystemFactory implements Factory {
    public final Provider shellBuilderProvider;

    public FileSystemFactory(Provider contextProvider, Provider forensicsProvider, Provider storageManagerProvider,
                             Provider featureFlagsProvider, Provider shellBuilderProvider) {
        this.shellBuilderProvider = shellBuilderProvider;
    }

    @Override
    public final Object get() {
        // Returns the builder's environment, not the builder itself; the provider is asked again
        // on each get().
        return ((ShellSource.Builder) shellBuilderProvider.get()).environment;
    }
}
