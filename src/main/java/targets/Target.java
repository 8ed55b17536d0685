package targets;

/**
 * What a shell target points at; the shell layer names it, nothing calls into it.
 */
public interface Target {
}
