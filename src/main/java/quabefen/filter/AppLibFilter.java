package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;

/**
 * Finds leftovers among the native library folders of apps (app lib). Needs root.
 */
public final class AppLibFilter extends CorpseFilter {
    public AppLibFilter(QuabeFenWorker worker) {
        super(worker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        // false: each top level library folder is one candidate, with its content.
        return findCorpsesIn(Location.APP_LIB, false);
    }
}
