package app.core;

/**
 * Marks the helpers that push changes through to a system service (the media scanner).
 */
public final class Enforcer {
    private Enforcer() {
    }

    /**
     * Declares no methods and is used only as a type.
     */
    public interface Listener {
    }
}
