/*
 * Base for sources run by the module runner. It holds the scan result and gives subclasses its app
 * repository and root context, while each subclass supplies the start and bindItem hooks.
 */
package eu.lorvebex.sdn.appcontrol.core.modules;

import app.apps.AppRepository;
import appcontrol.AppScanResult;
import appcontrol.factory.ModuleListener;
import app.root.RootContext;

public abstract class SourceModule implements ModuleListener {
    public final AppScanResult scanResult;

    public SourceModule(AppScanResult scanResult) {
        this.scanResult = scanResult;
    }

    /**
     * This reads through to the scan result on each call; no repository is kept here.
     */
    public final AppRepository getPackageData() {
        return this.scanResult.getAppRepository();
    }

    /** getAppStorage under the name some sources call it by. */
    public final RootContext getRootContext() {
        return getAppStorage();
    }

    public final RootContext getAppStorage() {
        return this.scanResult.getRootContext();
    }
}
