/*
 * Has no members; the activity factory only stores an instance of it.
 */
package eu.lorvebex.sdn.appcontrol.ui.details;

public final class AppObjectModule {
}
