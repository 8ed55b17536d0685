package quabefen.filter;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.ArrayList;

/**
 * Finds leftovers among the secure containers of apps installed to the sd card (mnt secure asec). Needs root.
 */
public final class MntSecureAsecFilter extends CorpseFilter {
    public MntSecureAsecFilter(QuabeFenWorker worker) {
        super(worker);
    }

    @Override
    public ArrayList<Corpse> findCorpses() {
        // false: each top level container is one candidate, folders included.
        return findCorpsesIn(Location.MNT_SECURE_ASEC, false);
    }
}
