package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;

/**
 * Finds leftovers among the install folders of apps (app). Needs root.
 */
public final class AppFilter2 extends CorpseFilter {
    public AppFilter2(QuabeFenWorker worker) {
        super(worker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        // false: each top level install folder is one candidate, with its content.
        return findCorpsesIn(Location.APP_APP, false);
    }
}
