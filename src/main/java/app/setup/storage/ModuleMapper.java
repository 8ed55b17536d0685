package app.setup.storage;

import app.setup.module.ModuleState;
import pd.Function1;

/**
 * Stateless, so the single INSTANCE can be shared.
 */
public final class ModuleMapper extends qd.d implements Function1 {
    public static final ModuleMapper INSTANCE = new ModuleMapper();

    public ModuleMapper() {
        super(1);
    }

    // Resets the state to unset, keeping its value
    @Override
    public final Object c(Object object) {
        ModuleState state = (ModuleState) object;
        qd.c_2.f("it", state);
        ModuleState.Unset unset = new ModuleState.Unset();
        return new ModuleState(unset, state.value);
    }
}
