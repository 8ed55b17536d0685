/*
 * A step bound to a dex locator, which reaches the package archive reader through it and logs
 * archive package names under TAG.
 */
package app.dalvik;

import eu.lorvebex.sdn.App;

import app.csi.CsiBase;

import app.steps.Step;

public final class DalvikApkCheck extends Step {
    public static final String TAG = App.logTag("CSIDalvikDex", "ApkCheck");

    public DalvikApkCheck(CsiBase csiLocator) {
        super(1, csiLocator);
    }
}
