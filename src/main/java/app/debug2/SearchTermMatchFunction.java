package app.debug2;

import app.debug.DebugOptions;

import pd.Function1;

import qd.g_2;

/**
 * Copies the options with the flag set to true and the current search term, using mask 1.
 */
public final class SearchTermMatchFunction extends qd.d implements Function1 {
    public final g_2<String> searchTerm;

    public SearchTermMatchFunction(g_2<String> searchTerm) {
        super(1);
        this.searchTerm = searchTerm;
    }

    @Override
    public final Object c(Object o) {
        DebugOptions it = (DebugOptions) o;
        return DebugOptions.copy$default(it, 0, true,
                this.searchTerm.h, 1);
    }
}
