package applet;

import eu.lorvebex.sdn.tools.binaries.core.AppletEnvironment;

/**
 * A tool the shell layer can call, with the sessions it works in.
 */
public interface Applet {
    /**
     * The scope the applet passed its test in; lookups compare it through covers.
     */
    AppletScope getScope();

    AppletEnvironment info();

    String describe();
}
