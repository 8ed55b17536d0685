package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;

/**
 * Finds leftovers among the containers of apps installed to the sd card (app asec). Needs root.
 */
public final class AppAsecFilter extends CorpseFilter {
    public AppAsecFilter(QuabeFenWorker worker) {
        super(worker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        // false: only the top level items of each storage are candidates, folders included.
        return findCorpsesIn(Location.APP_ASEC, false);
    }
}
