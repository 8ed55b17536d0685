package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.Iterator;
import java.util.Map;

/**
 * Controller for setting up a {@link SavedStateRegistry} associated with a given
 * {@link SavedStateRegistryOwner}. The controller restores saved state from a {@link Bundle}
 * into the registry and writes the registry's state back into one.
 *
 * @see SavedStateRegistry
 */
public final class SavedStateRegistryController {

    public final SavedStateRegistryOwner mOwner;
    public final SavedStateRegistry mRegistry;

    public SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.mOwner = owner;
        mRegistry = new SavedStateRegistry();
    }

    /**
     * Performs the recovery of the {@link SavedStateRegistry} associated with the owner.
     * <p>
     * Must be called while the owner's lifecycle is still in the initialized state.
     *
     * @param savedState The state Bundle, may be null if there is no prior state.
     */
    public final void performRestore(Bundle savedState) {
        SavedStateRegistryOwner owner = mOwner;
        Lifecycle lifecycle = owner.getLifecycle();
        // Checked before anything else, so a late call registers no observers.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }

        lifecycle.addObserver(new Recreator(owner));
        SavedStateRegistry registry = mRegistry;
        // A second restore would overwrite state that may already have been consumed.
        if (registry.mRestored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            // This is the same key that performSave writes under. The two must match, or the
            // restored state is not found.
            registry.mRestoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new SavedStateRegistry$1(registry));
        // Set even when savedState is null, so consumeRestoredStateForKey then returns null
        // instead of throwing.
        registry.mRestored = true;
    }

    /**
     * Writes the state of the {@link SavedStateRegistry}, including the state of all
     * registered providers, into the given bundle.
     *
     * @param outBundle the Bundle to save the state into
     */
    public final void performSave(Bundle outBundle) {
        SavedStateRegistry registry = mRegistry;
        Bundle components = new Bundle();
        Bundle restoredState = registry.mRestoredState;
        if (restoredState != null) {
            // Restored entries not yet consumed are carried into the new save. A provider with the
            // same key overwrites its entry because providers are put afterwards.
            components.putAll(restoredState);
        }
        Iterator<Map.Entry<String, SavedStateRegistry.SavedStateProvider>> iterator =
                registry.mComponents.iteratorWithAdditions();
        while (iterator.hasNext()) {
            Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry = iterator.next();
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }

}
