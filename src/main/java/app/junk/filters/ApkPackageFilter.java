/*
 * Claims an APK file for a known package by reading the package name from the archive itself
 * through the shared package manager, not from the file name. Parsing happens while holding the
 * IPC funnel's semaphore, so it runs one at a time with other users of that funnel.
 */
package app.junk.filters;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.apps.AndroidPackage2;
import app.apps.IpcFunnel;
import app.apps.PackageModel;
import app.csi.CsiBase;
import app.csi.CsiFinder;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;
import core.task.StorageFile;

import java.util.concurrent.Semaphore;

public final class ApkPackageFilter extends CsiFinder {
    public ApkPackageFilter(CsiBase base) {
        super(base);
    }

    @Override
    public final boolean check(OwnerInfo ownerInfo) {
        LocationInfo location = ownerInfo.location;
        // The cheap name test comes first, so files that are not APKs never wait on the semaphore.
        if (!location.file.getName().endsWith(".apk")) return false;

        IpcFunnel ipcFunnel = ((CsiBase) owner).forensics.ipcFunnel;
        StorageFile file = location.file;
        String path = file.getPath();
        Semaphore semaphore = ipcFunnel.semaphore;
        PackageModel pkg;
        // Set only after acquire returns, so an interrupted wait never releases a permit it did
        // not take.
        boolean acquired = false;
        // Package manager access is serialized through the funnel's semaphore
        try {
            semaphore.acquire();
            acquired = true;
            PackageManager packageManager = ipcFunnel.packageManager;
            PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(path, 0);
            if (archiveInfo != null) {
                pkg = new AndroidPackage2(archiveInfo);
            } else {
                // Null archive info means the file could not be parsed as a package, so no owner
                // is added.
                pkg = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            if (acquired) semaphore.release();
        }

        if (pkg != null) {
            String pkgName = pkg.getPackageName();
            if (isKnownPackage(pkgName)) {
                ownerInfo.addOwner(new Owner(pkgName, null));
                return true;
            }
        }

        return false;
    }
}
