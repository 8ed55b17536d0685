package app.debug2;

import app.debug.DebugOptions;

import pd.Function1;

import qd.g_2;

/**
 * Copies the options with the current search term; masks 2 and the index pick which fields are
 * changed.
 */
public final class SearchTermContainsFunction extends qd.d implements Function1 {
    public final g_2<String> searchTerm;

    public SearchTermContainsFunction(g_2<String> searchTerm) {
        super(1);
        this.searchTerm = searchTerm;
    }

    @Override
    public final Object c(Object o) {
        DebugOptions it = (DebugOptions) o;
        return DebugOptions.copy$default(it, 2, false,
                this.searchTerm.h, 2);
    }
}
