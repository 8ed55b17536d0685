/*
 * Supplies environment variables as name-value pairs, for a root or a normal environment.
 */
package app.shell;

import java.util.Collection;

public interface EnvProvider {
    Collection<EnvVar<String, String>> listEnvVars(boolean rootEnv);
}
