/*
 * Turns a DebugOptions into a copy whose first value is 2 and whose third is the current search
 * term, keeping the second.
 */
package app.debug2;

import app.debug.DebugOptions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

public final class SearchTermContainsFunction extends kotlin.jvm.internal.Lambda implements Function1 {
    public final Ref.ObjectRef<String> searchTerm;

    public SearchTermContainsFunction(Ref.ObjectRef<String> searchTerm) {
        super(1);
        this.searchTerm = searchTerm;
    }

    @Override
    public final Object invoke(Object o) {
        DebugOptions it = (DebugOptions) o;
        // Mask 2 keeps the second value. element is read on each call, so later changes to the Ref
        // show up.
        return DebugOptions.copy$default(it, 2, false,
                this.searchTerm.element, 2);
    }
}
