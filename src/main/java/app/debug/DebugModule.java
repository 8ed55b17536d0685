package app.debug;

/**
 * One part of the debug tooling (option logging, crash guard, recorder, ...); each module
 * follows the debug options from its constructor on, so DebugSettings2.init only creates them.
 */
public interface DebugModule {
}
