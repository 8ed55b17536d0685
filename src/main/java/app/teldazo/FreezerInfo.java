package app.teldazo;

import appcontrol.factory.InfoProvider;

import apps.AppObject;

import java.util.Locale;

public final class FreezerInfo implements InfoProvider {

    /**
     * Starts true and is overwritten by Teldazo after each freeze or unfreeze attempt.
     */
    public boolean enabled = true;

    public final String packageName;

    public FreezerInfo(AppObject appObject) {
        // Only the package name is kept, so later changes to the AppObject are not seen here.
        this.packageName = appObject.packageName;
    }

    @Override
    public final String toString() {
        return String.format(Locale.US, "FreezerInfo(enabled=%b)", enabled);
    }
}
