/*
 * Base for checks that rewrite a HashMap in place; subclasses may report progress through context.
 */
package app.failsafe;

import app.core.ProgressCallback;

import java.util.HashMap;

public abstract class FailSafe {

    public final ProgressCallback context;

    public FailSafe(ProgressCallback context) {
        this.context = context;
    }

    /**
     * Implementations change the passed map itself and return nothing.
     */
    public abstract void check(HashMap input);

    public final static class Empty {

    }

}
