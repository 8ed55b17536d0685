package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;

/**
 * Finds leftovers among the apps moved to the sd card's second partition (to-sd). Needs root.
 */
public final class ToSdFilter extends CorpseFilter {
    public ToSdFilter(QuabeFenWorker worker) {
        super(worker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        return findCorpsesIn(Location.DATA_SDEXT2, false);
    }
}
