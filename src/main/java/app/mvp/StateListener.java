package app.mvp;

import android.os.Bundle;

/**
 * A presenter that keeps part of its state across recreation of its owner.
 */
public interface StateListener {

    void saveState(Bundle outState);

    /**
     * Reads back what saveState wrote into the owner's bundle.
     */
    void restoreState(Bundle savedInstanceState);
}
