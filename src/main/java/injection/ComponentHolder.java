package injection;

import app.di.AppComponent;

/**
 * Hands out the app's object graph; the Application implements it, the scheduler's receivers
 * inject themselves through it.
 */
public interface ComponentHolder {
    /**
     * The graph that injected classes draw their dependencies from.
     */
    AppComponent getComponent();
}
