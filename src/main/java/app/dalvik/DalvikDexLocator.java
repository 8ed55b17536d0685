/*
 * Finds the owner of files stored under the dalvik dex storage roots. locate accepts a file only
 * if its path lies inside one of those roots. addCandidates builds an ordered pool of possible
 * source paths from the file name, the device architecture and the helper's roots. It then runs
 * the strategies one at a time and stops at the first that succeeds: installed source directories,
 * '@'-encoded names, clutter markers, reading APK archives, plain existence, and finally a package
 * search.
 */
package app.dalvik;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;

import app.forensics.FileForensics;
import app.forensics.LocationInfo;
import app.forensics.Owner;
import app.forensics.OwnerInfo;

import app.csi.CsiBase;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.Semaphore;

import clutter.ClutterMarkerFilter;

import eu.lorvebex.sdn.tools.storage.Storage;

import core.task.PathUtils;
import core.task.StorageFile;

import app.apps.AndroidPackage;
import app.apps.IpcFunnel;
import app.apps.PackageModel;

import shell.ShellFactory;

import logging.Logger2;

public final class DalvikDexLocator extends CsiBase {
    /**
     * Every strategy is bound to this locator. A MultiStrategyFilter's mode picks its matchParents
     * branch: 0 decodes '@' names, 1 tests existence, and 2 falls to the branch that compares
     * paths with installed packages' source directories.
     */
    public final DalvikPathHelper pathHelper = new DalvikPathHelper(this);
    public final ClutterMarkerFilter apkFinder = new ClutterMarkerFilter(this);
    public final MultiStrategyFilter dexChecker = new MultiStrategyFilter(this, 0);
    public final MultiStrategyFilter profileChecker = new MultiStrategyFilter(this, 2);
    public final DalvikApkCheck apkCheck = new DalvikApkCheck(this);
    public final MultiStrategyFilter existenceChecker = new MultiStrategyFilter(this, 1);
    public final PackageSearch packageSearch = new PackageSearch(this);

    static {
        App.logTag("CSIDalvikDex");
    }

    public DalvikDexLocator(FileForensics fileForensics) {
        super(fileForensics);
    }

    @Override
    public boolean matchesLocation(Location location) {
        return location == Location.DALVIK_DEX;
    }

    @Override
    public LocationInfo locate(StorageFile storageFile) {
        for (Storage storage : this.getStorage().getStorages(Location.DALVIK_DEX, true)) {
            // The trailing separator makes the prefix match whole directory names. A root
            // "/data/dalvik-cache" therefore does not claim "/data/dalvik-cache2/x".
            String string = storage.file.getPath() + File.separator;
            if (!storageFile.getPath().startsWith(string)) continue;
            return new LocationInfo(storageFile, Location.DALVIK_DEX, string, true, storage);
        }
        return null;
    }

    @Override
    public void addCandidates(OwnerInfo ownerInfo) {
        DalvikPathHelper dalvikPathHelper = this.pathHelper;
        StorageFile storageFileApk = ownerInfo.location.file;
        System.currentTimeMillis();
        // LinkedHashSet keeps candidates in insertion order and drops duplicates, so every
        // strategy walks the earliest-added form first.
        LinkedHashSet<StorageFile> pool = new LinkedHashSet<>();

        pool.add(DalvikPathHelper.pathOf(storageFileApk.getName()));

        String apkBaseName = storageFileApk.getName();
        // The helper gives two variants of the name, one for each flag value. The false variant is
        // the base candidate, and the true variant is a container whose siblings with each
        // SUFFIXES entry are also candidates.
        PathUtils baseVariant = DalvikPathHelper.pathOf(DalvikPathHelper.variantOf(apkBaseName, false));
        pool.add(baseVariant);

        apkBaseName = storageFileApk.getName();
        PathUtils dataContainer = DalvikPathHelper.pathOf(DalvikPathHelper.variantOf(apkBaseName, true));
        for (String s : DalvikPathHelper.SUFFIXES) {
            pool.add(PathUtils.create(dataContainer.getParent(), dataContainer.getName() + s));
        }

        ShellFactory archHelper = ((CsiBase) dalvikPathHelper.locator).forensics.archHelper;
        Collection<String> archs = new LinkedHashSet<>();
        ShellFactory.Arch ownArch;
        // Reading the architecture list is synchronized on the shared arch helper, and its first
        // entry counts as this device's architecture.
        synchronized (archHelper) {
            ownArch = (ShellFactory.Arch) ShellFactory.getArchs().get(0);
        }
        String secondArch;
        // Only X86 selects the x86/x64 pair; any other architecture selects arm/arm64.
        if (ownArch.equals(ShellFactory.Arch.X86)) {
            archs.add("x86");
            secondArch = "x64";
        } else {
            archs.add("arm");
            secondArch = "arm64";
        }
        archs.add(secondArch);
        String oldArch;
        for (String arch : archs) {
            String sep = File.separator;
            oldArch = sep + arch + sep;
            // If the file path contains an architecture directory such as "/arm64/", the base
            // variant is also tried under that directory, both next to its own parent and under
            // each root.
            if (storageFileApk.getPath().contains(oldArch)) {
                StorageFile oldArchPath = PathUtils.create(baseVariant.getParent(), oldArch);
                StorageFile oldArchApk = PathUtils.resolve(oldArchPath, baseVariant.getName());
                pool.add(oldArchApk);
                for (StorageFile root : dalvikPathHelper.roots()) {
                    StorageFile oldArchPath2 = PathUtils.resolve(root, oldArch);
                    StorageFile oldArchApk2 = PathUtils.resolve(oldArchPath2, baseVariant.getName());
                    pool.add(oldArchApk2);
                }
            }
        }

        // Each root gets the raw name, the base variant, the container's base.apk and base
        // variant, and the container with each suffix.
        for (StorageFile root : dalvikPathHelper.roots()) {
            pool.add(PathUtils.resolve(root, storageFileApk.getName()));
            pool.add(PathUtils.resolve(root, baseVariant.getName()));
            String sep = File.separator;
            pool.add(PathUtils.resolve(root, new String[]{dataContainer.getName() + sep + "base.apk"}));
            pool.add(PathUtils.resolve(root, dataContainer.getName() + sep + baseVariant.getName()));
            for (String suffix : DalvikPathHelper.SUFFIXES) {
                pool.add(PathUtils.resolve(root, dataContainer.getName() + suffix));
            }
        }
        System.currentTimeMillis();
        for (StorageFile file : pool) {
            Logger2.forTag(DalvikPathHelper.TAG).log("Potential parent: %s", file);
        }
        // The order matters: the cheap path comparisons run first, and the mode-0 filter may add a
        // decoded parent to the pool that the later steps then use.
        if (profileChecker.matchParents(ownerInfo, pool)) {
            return;
        }
        if (dexChecker.matchParents(ownerInfo, pool)) {
            return;
        }
        if (apkFinder.check(ownerInfo)) {
            return;
        }
        // Read the package name straight from candidate APK archives
        boolean apkMatched = false;
        // Only candidates ending in ".apk" are parsed, and the first archive that parses ends the
        // loop.
        for (StorageFile candidate : pool) {
            if (!candidate.getName().endsWith(".apk")) continue;
            IpcFunnel ipcFunnel = ((CsiBase) apkCheck.locator).forensics.ipcFunnel;
            String path = candidate.getPath();
            Semaphore lock = ipcFunnel.lock;
            PackageModel packageModel;
            // The semaphore serializes package manager access. It is acquired before the try, so
            // release runs only after a successful acquire. An interrupt is rethrown unchecked.
            try {
                lock.acquire();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            try {
                PackageManager packageManager = ipcFunnel.packageManager;
                // getPackageArchiveInfo returns null for a missing or unparseable file, and that
                // candidate is then skipped.
                PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(path, 0);
                if (packageArchiveInfo != null) {
                    packageModel = new AndroidPackage(packageArchiveInfo, path);
                } else {
                    packageModel = null;
                }
            } finally {
                lock.release();
            }
            if (packageModel == null) continue;
            Logger2.forTag(DalvikApkCheck.TAG).info("Archive packagename: %s", packageModel.getPackageName());
            ownerInfo.addOwner(new Owner(packageModel.getPackageName(), null));
            // A package name with this dotted prefix also credits the prefix's own package,
            // written without the trailing dot.
            if (packageModel.getPackageName().startsWith("com.google.android.gms.")) {
                ownerInfo.addOwner(new Owner("com.google.android.gms", null));
            }
            apkMatched = true;
            break;
        }
        if (apkMatched) {
            return;
        }
        // The existence check records only that a parent exists and adds no owner.
        if (existenceChecker.matchParents(ownerInfo, pool)) {
            return;
        }
        // This is the last resort, reached only when every earlier strategy failed.
        packageSearch.check(ownerInfo);
    }
}
