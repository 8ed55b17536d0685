package androidx.savedstate;

import androidx.lifecycle.LifecycleOwner;

/**
    * Interface marking a class that is backed by a
    * {@link SavedStateRegistry}.
    */
public interface SavedStateRegistryOwner extends LifecycleOwner {

    /**
     * The {@link SavedStateRegistry} owned by this {@code SavedStateRegistryOwner}.
     */
    SavedStateRegistry getSavedStateRegistry();
}
