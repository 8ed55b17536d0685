/*
 * Package manager query whose mode picks what to fetch for the stored string. Mode 0, and any mode
 * not listed, fetch application info; mode 1 fetches archive info for a file path; mode 2 fetches
 * the application icon. The caller passes in the PackageManager, and a lookup of a missing package
 * returns null instead of throwing.
 */
package app.setup.mapping;

import android.content.pm.PackageManager;

import app.apps.AppRepository;
import app.apps.IpcFunnel;
import app.decoder.OwnerInfoIconDecoder;

import logging.Logger2;

import packages.AppInfoLoader;

import checks.Preconditions;

public final class PackageLookup implements IpcFunnel.IpcQuery {
    public final int mode;
    public final String packageName;

    @Override
    public final Object query(PackageManager manager) {
        String pkg = this.packageName;

        // Mode 0 and the default make the same call and differ only in how a missing package is
        // logged: as an error under the SAF presenter tag, or at debug level under the app info
        // loader tag.
        switch (this.mode) {
            case 0:
                Preconditions.checkParameter("$pkg", pkg);
                Preconditions.checkParameter("packMan", manager);
                try {
                    return manager.getApplicationInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException unused) {
                    Logger2.tag(SafPresenter.LOG_TAG).error("Package not installed %s", pkg);
                    return null;
                }
            case 1:
                String str = AppRepository.TAG;
                Preconditions.checkParameter("$path", pkg);
                Preconditions.checkParameter("packMan", manager);
                // Here the string is an archive path. No exception is caught, so the platform
                // result is returned as is, which may be null for an archive that cannot be
                // parsed.
                return manager.getPackageArchiveInfo(pkg, 0);
            case 2:
                String str1 = OwnerInfoIconDecoder.TAG;
                try {
                    return manager.getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.tag(OwnerInfoIconDecoder.TAG).error(e);
                    return null;
                }
            default:
                try {
                    return manager.getApplicationInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.tag(AppInfoLoader.TAG).debug(e);
                    return null;
                }
        }
    }

    /**
     * Arguments come as string then mode, the reverse of the field order; for example new
     * PackageLookup("x", 2) fetches the icon of package x.
     */
    public PackageLookup(String str, int r12) {

        this.mode = r12;
        this.packageName = str;
    }
}
