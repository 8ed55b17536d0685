package androidx.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;

/**
 * Holds the restored state of a component and the providers that contribute state to it.
 */
@SuppressLint("RestrictedApi")
public final class SavedStateRegistry {

    /**
     * Null before restore, when nothing was restored, and again once every key has been consumed.
     */
    public Bundle mRestoredState;

    /**
     * SafeIterableMap lets providers be registered while a save is iterating over them.
     */
    public final SafeIterableMap<String, SavedStateProvider> mComponents = new SafeIterableMap<>();

    /**
     * Set once restore has run, even when there was no saved state.
     */
    public boolean mRestored;

    /**
     * Callback that receives the owner of the registry.
     */
    public interface AutoRecreated {

        void onRecreated(SavedStateRegistryOwner owner);
    }

    /**
     * An interface marking a class that knows how to save its state.
     *
     * <p>It can be registered via
     * {@link #registerSavedStateProvider(String, SavedStateProvider)}.
     */
    public interface SavedStateProvider {
        /**
         * Called to retrieve the state from the provider.
         *
         * @return the state to save
         */
        Bundle saveState();
    }

    /**
     * Consume saved state previously stored via {@link SavedStateProvider}
     * registered via {@link #registerSavedStateProvider(String, SavedStateProvider)}.
     * <p>
     * After this method consumes restored state, it is not available anymore.
     *
     * @param key A key for a SavedStateProvider to avoid conflicts when different instances
     *            are registered.
     * @return the restored bundle for the key, or null if there is none
     */
    public Bundle consumeRestoredStateForKey(String key) {
        // Before restore the state is still null and would look like "no state", so the call fails
        // instead.
        if (!mRestored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey "
                    + "only after super.onCreate of corresponding component");
        }
        Bundle state = mRestoredState;
        if (state != null) {
            Bundle res = state.getBundle(key);
            // Each key can be read only once. A second call for the same key returns null.
            mRestoredState.remove(key);
            if (mRestoredState.isEmpty()) {
                // Dropping the emptied bundle lets later calls and performSave skip it.
                mRestoredState = null;
            }
            return res;
        }
        return null;
    }

    /**
     * Registers a {@link SavedStateProvider} which will be asked for its state when
     * the state of this registry is saved.
     * <p>
     * If a provider is already registered under the key, an
     * {@link IllegalArgumentException} will be thrown.
     *
     * @param key      A key for a {@link SavedStateProvider} to avoid conflicts when different
     *                 instances are registered.
     * @param provider A {@link SavedStateProvider} to be called to retrieve its state.
     */
    public void registerSavedStateProvider(String key,
            SavedStateProvider provider) {
        // putIfAbsent leaves the first provider in place, so a duplicate key is rejected without
        // replacing it.
        SavedStateProvider previous = mComponents.putIfAbsent(key, provider);
        if (previous != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is"
                    + " already registered");
        }
    }
}
