package app.mvp;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the state callbacks of an activity or fragment; the owner calls saveState from its
 * onSaveInstanceState and restoreState from its onCreate, and each registered callback gets the
 * bundle in the order it was added.
 */
public class StateHelper {
    public final List<AppControlFragment2> callbacks = new ArrayList<>();

    public void addCallback(AppControlFragment2 callback) {
        callbacks.add(callback);
    }

    public void saveState(Bundle outState) {
        for (AppControlFragment2 callback : callbacks) {
            // All callbacks write into one bundle, so their keys must not clash.
            callback.saveState(outState);
        }
    }

    /**
     * Returns true when at least one callback took the state.
     */
    public boolean restoreState(Bundle savedInstanceState) {
        boolean restored = false;
        for (AppControlFragment2 callback : callbacks) {
            // Uses |= rather than ||, so every callback is asked, even after an earlier one has
            // taken the state.
            restored |= callback.restoreState(savedInstanceState);
        }
        return restored;
    }

    /**
     * One party whose state is saved and restored through the helper.
     */
    public interface AppControlFragment2 {
        void saveState(Bundle outState);

        boolean restoreState(Bundle savedInstanceState);
    }
}
