/*
 * Turns a DebugOptions into a copy whose second value is true and whose third is the current
 * search term, keeping the first.
 */
package app.debug2;

import app.debug.DebugOptions;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

public final class SearchTermMatchFunction extends kotlin.jvm.internal.Lambda implements Function1 {
    public final Ref.ObjectRef<String> searchTerm;

    public SearchTermMatchFunction(Ref.ObjectRef<String> searchTerm) {
        super(1);
        this.searchTerm = searchTerm;
    }

    @Override
    public final Object invoke(Object o) {
        DebugOptions it = (DebugOptions) o;
        // Mask 1 keeps the first value. element is read on each call, not when the function is
        // built.
        return DebugOptions.copy$default(it, 0, true,
                this.searchTerm.element, 1);
    }
}
