/*
 * Stateless function shared through INSTANCE. Each call builds a fresh ModuleState from a new
 * Unset marker and the input's value, leaving the input object untouched.
 */
package app.setup.storage;

import app.setup.module.ModuleState;
import kotlin.jvm.functions.Function1;

public final class ModuleMapper extends kotlin.jvm.internal.Lambda implements Function1 {
    /**
     * One shared instance is enough because the mapper has no fields.
     */
    public static final ModuleMapper INSTANCE = new ModuleMapper();

    public ModuleMapper() {
        super(1);
    }

    // Resets the state to unset, keeping its value
    @Override
    public final Object invoke(Object object) {
        ModuleState state = (ModuleState) object;
        // A null input fails here, before any new state is built.
        checks.Preconditions.checkNotNullParameter("it", state);
        ModuleState.Unset unset = new ModuleState.Unset();
        return new ModuleState(unset, state.value);
    }
}
