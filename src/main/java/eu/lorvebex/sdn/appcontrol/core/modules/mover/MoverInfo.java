package eu.lorvebex.sdn.appcontrol.core.modules.mover;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.apps.PackageModel;

import appcontrol.factory.InfoProvider;

import java.util.Locale;

/**
 * Where an app is installed and whether it may move: only a user app whose manifest allows an
 * external install (auto or prefer-external) can move out, and one that lives outside can always
 * move back.
 */
public final class MoverInfo implements InfoProvider {
    public final Location location;
    public final Location type;
    public final boolean canMove;
    public final boolean movable;
    public final boolean available;

    public MoverInfo(PackageModel pkg) {
        ApplicationInfo applicationInfo = pkg.getApplicationInfo();
        // A null ApplicationInfo counts as internal.
        boolean external = applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        int installLocation = pkg.getInstallLocation();
        // Only auto and prefer-external allow moving out; any other install location keeps the app
        // internal.
        boolean allowed = installLocation == PackageInfo.INSTALL_LOCATION_AUTO || installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
        this.location = external ? Location.EXTERNAL : Location.INTERNAL;
        // type, movable and available repeat location and canMove under other names.
        this.type = location;
        // An external app can always move back. Otherwise the app needs a kind of 1, must not be a
        // system app, and its manifest must allow moving.
        this.canMove = external || (pkg.getKind() == 1 && !pkg.isSystemApp() && allowed);
        this.movable = canMove;
        this.available = canMove;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "MoverInfo(location=%s, canMove=%b)", location, canMove);
    }

    public enum Location {
        INTERNAL, EXTERNAL
    }
}
