package app.dalvik;

import eu.lorvebex.sdn.App;

import csi.CsiLocator;

import strategy.Strategy;

/**
 * Strategy bound to a locator; its forensics supply the package manager channel used to read APK
 * archives.
 */
public final class DalvikApkCheck extends Strategy {
    public static final String TAG = App.logTag("CSIDalvikDex", "ApkCheck");

    public DalvikApkCheck(CsiLocator csiLocator) {
        super(1, csiLocator);
    }
}
