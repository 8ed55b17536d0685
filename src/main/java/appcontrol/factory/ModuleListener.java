package appcontrol.factory;

import appworker.AppObject;

/**
 * Callbacks for a module: start, then bindItem with the app model to show.
 */
public interface ModuleListener {
    void start();

    void bindItem(AppObject model);
}
