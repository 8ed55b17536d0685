package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;

/**
 * Finds compiled code of apps that are gone in the dalvik cache, whose files sit in folders per
 * instruction set. Needs root.
 */
public final class DalvikCacheFilter extends CorpseFilter {
    public DalvikCacheFilter(QuabeFenWorker worker) {
        super(worker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        // true: all files below, with folders dropped, so each compiled file is judged on its own
        // whatever instruction-set folder holds it.
        return findCorpsesIn(Location.DALVIK_DEX, true);
    }
}
