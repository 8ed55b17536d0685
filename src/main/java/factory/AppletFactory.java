package factory;

import app.di.SDMEnvironment;
import app.rx.callbacks.ShellSession;

import applet.Applet;
import applets.AppletManager;

import eu.lorvebex.sdn.tools.binaries.core.AppletEnvironment;
import eu.lorvebex.sdn.tools.binaries.core.Binary;
import eu.lorvebex.sdn.tools.binaries.core.BinaryContext;

/**
 * Tests one applet of a binary in the user session and, when given, the root session; gives the
 * applet with the scope it passed in, or null. A factory overrides the create form it needs.
 */
public abstract class AppletFactory<T extends AppletManager> {
    public final SDMEnvironment environment;

    public AppletFactory(SDMEnvironment environment) {
        this.environment = environment;
    }

    public Applet create(Binary binary, ShellSession.SessionHandle userSession, ShellSession.SessionHandle rootSession) {
        // The casts walk down from Binary to BinaryContext to AppletEnvironment, so a factory that
        // overrides any one form is reached from the forms above it.
        return create((BinaryContext) binary, userSession, rootSession);
    }

    public Applet create(BinaryContext context, ShellSession.SessionHandle userSession, ShellSession.SessionHandle rootSession) {
        return create((AppletEnvironment) context, userSession, rootSession);
    }

    public Applet create(AppletEnvironment environment, ShellSession.SessionHandle userSession, ShellSession.SessionHandle rootSession) {
        // Null means no applet. A factory that overrides no form always gives null.
        return null;
    }
}
