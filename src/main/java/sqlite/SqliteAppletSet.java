/*
 * Applet manager type for the SQLite binary's applets, adding nothing to AppletManager.
 */
package sqlite;

import java.util.HashSet;

import applet.Applet;
import applets.AppletManager;

public final class SqliteAppletSet extends AppletManager {
    public SqliteAppletSet(HashSet<Applet> applets) {
        super(applets);
    }
}
