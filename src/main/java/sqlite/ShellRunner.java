/*
 * Builds the SQLite applet set lazily, once, and hands the same cached instance to every caller of
 * getSource, getAppletManager and get.
 */
package sqlite;

import android.content.Context;

import app.core.RootManager;
import app.di.SDMEnvironment;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.binaries.core.BinaryBuilder;

import logging.Logger;

import binaries.BinarySource;

public final class ShellRunner {
    public static final String TAG = App.d("BoxSourceRepo");
    public final Context context;
    public final SDMEnvironment preferences;
    public final RootManager binaryRegistry;
    /**
     * Volatile, so the double-checked lock in getSource publishes the fully built set to other
     * threads.
     */
    public volatile SqliteAppletSet cachedSource;

    public ShellRunner(Context context, RootManager binaryRegistry, SDMEnvironment preferences) {
        this.context = context;
        this.binaryRegistry = binaryRegistry;
        this.preferences = preferences;
    }

    public final SqliteAppletSet getSource() {
        if (cachedSource == null) {
            synchronized (this) {
                // Checked again inside the lock, so threads that race past the first check build
                // the set only once.
                if (cachedSource == null) {
                    Logger.tag(TAG).info("Initialising SQLite3");
                    cachedSource = (SqliteAppletSet) new BinaryBuilder<SqliteAppletSet>(context, preferences, binaryRegistry, new BinarySource(14), new SqliteTester(preferences), new BinarySource(12)).build();
                    // A set marked failed is still cached and returned, so later calls don't try
                    // to build it again.
                    if (cachedSource.failed) {
                        Logger.tag(TAG).error("Failed to setup SQLite3!");
                    }
                    Logger.tag(TAG).debug("SQLite3Source: %s", cachedSource);
                }
            }
        }
        return cachedSource;
    }

    public final SqliteAppletSet getAppletManager() {
        return getSource();
    }

    public final SqliteAppletSet get() {
        return getSource();
    }
}
