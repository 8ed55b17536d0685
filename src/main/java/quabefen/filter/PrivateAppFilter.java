package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;

/**
 * Finds leftovers among the folders of forward-locked apps (private app). Needs root.
 */
public final class PrivateAppFilter extends CorpseFilter {
    public PrivateAppFilter(QuabeFenWorker worker) {
        super(worker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        // false: each top level forward-locked app folder is one candidate.
        return findCorpsesIn(Location.APP_APP_PRIVATE, false);
    }
}
