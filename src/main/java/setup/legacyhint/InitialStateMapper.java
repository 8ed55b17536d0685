/*
 * Stateless step-update function that turns the current legacy state into a new one with a fresh
 * Completion as its first part and the same info as before.
 */
package setup.legacyhint;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import kotlin.jvm.functions.Function1;

import legacymodule.LegacyState;

public final class InitialStateMapper
extends Lambda
implements Function1 {
    public static final InitialStateMapper INSTANCE = new InitialStateMapper();

    public InitialStateMapper() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        LegacyState legacyState = (LegacyState)object;
        Preconditions.checkParameterNotNull("it", (Object)legacyState);
        // A new Completion replaces whatever the previous state held; only the info is carried
        // over.
        LegacyState.Completion completion = new LegacyState.Completion();
        return new LegacyState(completion, legacyState.info);
    }
}
