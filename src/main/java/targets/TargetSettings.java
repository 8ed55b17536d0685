package targets;

/**
 * The settings that go with a shell target; the shell layer names them, nothing calls into them.
 */
public interface TargetSettings {
}
