package components;

import app.di.AppComponent;

/**
 * Hands out the app's object graph; the Application implements it, the main activity injects
 * itself through it.
 */
public interface ComponentProvider {
    /**
     * Every caller that injects itself gets its dependencies from this graph.
     */
    AppComponent getComponent();
}
