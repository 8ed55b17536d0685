package di;

import app.di.AppComponent;

/**
 * Hands out the app's object graph; the Application implements it, SDMService injects itself
 * through it.
 */
public interface HasComponent {
    /**
     * App returns its appComponent, which is null until App.onCreate has run.
     */
    AppComponent component();
}
