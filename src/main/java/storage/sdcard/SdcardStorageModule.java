/*
 * Finds SD card and external storage locations by merging several sources into one ordered set.
 * The sources are the primary external root, roots derived from the app's external cache
 * directories, well-known mount paths and secondary-storage environment variables matched against
 * current mountpoints, and, from API 23, /mnt/media_rw volumes from the storage manager. A
 * candidate is kept only when it matches a mountpoint. A temporary beacon file written under the
 * first primary storage then removes other entries that reach the same directory. Each storage
 * detected as emulated is copied with the EMULATED flag, and the list is returned, possibly empty.
 */
package storage.sdcard;

import colors.ColorResolver;

import util.LocaleUtils;

import android.content.Context;
import android.os.Environment;

import app.core.LogUtil;
import app.core.SdkVersions;
import app.di.SDMEnvironment;

import core.task.ExclusionFilter;
import core.task.PathUtils;
import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.tools.storage.Mountpoint;
import eu.lorvebex.sdn.tools.storage.Storage;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import collections.ListUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import app.storage.StorageFactory;
import app.storage.StorageModule;

import logging.Logger2;

import util.StringUtils;

import checks.Preconditions;

import volume.MountPoint;

import text.StringMatcher;
import kotlin.text.StringsKt;

public final class SdcardStorageModule extends StorageModule {
    /**
     * An environment variable whose value equals one of these paths never becomes a candidate.
     */
    public static final Set ignoredPaths;
    public static final String logTag;
    /**
     * Environment variables whose values are added to the candidate mount paths when they hold a
     * single path.
     */
    public static final Set<String> secondaryStorageEnvVars;

    public SdcardStorageModule(StorageFactory storageFactory) {
        super(storageFactory);
        Preconditions.checkNotNullParameter("storageFactory", storageFactory);
    }

    /**
     * Result order follows insertion: the primary first, then cache-derived roots, then fixed and
     * environment paths, then storage-manager volumes, less any duplicates removed by the beacon
     * check.
     */
    @Override
    public final Collection getStorages(HashMap fileModifier) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        getEnvironment().getClass();
        PathUtils externalRoot = SDMEnvironment.externalRoot();
        Collection mounts = getMountpoints();
        Mountpoint findMountpoint = ExclusionFilter.findMountpoint(mounts, externalRoot.file);
        Storage.Flag flag = Storage.Flag.PRIMARY;
        // The primary storage is added only when findMountpoint returns a mountpoint for the
        // external root. Without it there is no PRIMARY entry, so the beacon step and the
        // pre-API-21 emulated check find nothing.
        if (findMountpoint != null) {
            linkedHashSet.add(new Storage(externalRoot, Location.SDCARD, findMountpoint, null, LocaleUtils.setOf(flag), getMultiUser().currentUserId(), 200));
        }
        Collection iterable;
        // Context.getExternalCacheDirs() exists only from API 19, so older releases skip this
        // source.
        if (SdkVersions.SDK_INT < 19) {
            iterable = EmptySet.INSTANCE;
        } else {
            LinkedHashSet linkedHashSet2 = new LinkedHashSet();
            SDMEnvironment env = getEnvironment();
            env.getClass();
            Collection collection;
            try {
                Object resolver = ColorResolver.DEFAULT;
                Context context = env.context;
                File[] externalCacheDirs = context.getExternalCacheDirs();
                Preconditions.checkNotNullExpressionValue("getExternalCacheDirs(context)", externalCacheDirs);
                ArrayList arrayList = new ArrayList();
                collection = arrayList;
                // Entries can be null, for example for an unmounted volume; such entries are
                // logged and dropped.
                for (File file : externalCacheDirs) {
                    if (file == null) {
                        Logger2.forTag(SDMEnvironment.TAG).warn("getExternalCacheDirs() returned NULL element");
                    }
                    PathUtils externalRoot2 = null;
                    if (file != null) {
                        String[] strArr = new String[0];
                        externalRoot2 = new PathUtils(PathUtils.child(file, (String[]) strArr).file.getAbsoluteFile());
                    }
                    if (externalRoot2 != null) {
                        arrayList.add(externalRoot2);
                    }
                }
            } catch (NullPointerException e) {
                Logger2.forTag(SDMEnvironment.TAG).error((Throwable) e);
                collection = EmptyList.INSTANCE;
            }
            Logger2.forTag(logTag).debug("getExternalCacheDirs(): %s", StringUtils.joinToString(collection));
            // The suffix has no leading slash and the match is case-sensitive, so
            // /storage/ABCD-1234/Android/data/<package>/cache qualifies, while a path that differs
            // only in letter case does not.
            String str = "Android/data/" + getContext().getPackageName() + "/cache";
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                StorageFile _sd = (StorageFile) it.next();
                String path = _sd.getPath();
                Preconditions.checkNotNullExpressionValue("_sd.path", path);
                if (StringsKt.endsWith(path, str, false)) {
                    // Four levels up from <root>/Android/data/<package>/cache is the storage root.
                    StorageFile parent = _sd.getParentFile();
                    Preconditions.checkNotNull(parent);
                    StorageFile parent2 = parent.getParentFile();
                    Preconditions.checkNotNull(parent2);
                    StorageFile parent3 = parent2.getParentFile();
                    Preconditions.checkNotNull(parent3);
                    StorageFile trueSD = parent3.getParentFile();
                    if (trueSD != null) {
                        getEnvironment().getClass();
                        // The primary root is skipped because it was handled above. The duplicate
                        // check compares only against roots found in this loop.
                        if (!Preconditions.areEqual(trueSD, SDMEnvironment.externalRoot())) {
                            boolean alreadyAdded = false;
                            Iterable iterable2 = linkedHashSet2;
                            if (!(iterable2 instanceof Collection) || !((Collection) iterable2).isEmpty()) {
                                Iterator it2 = iterable2.iterator();
                                while (it2.hasNext()) {
                                    if (Preconditions.areEqual(((Storage) it2.next()).file, trueSD)) {
                                        alreadyAdded = true;
                                        break;
                                    }
                                }
                            }
                            if (!alreadyAdded) {
                                Collection mounts2 = getMountpoints();
                                Mountpoint findMountpoint2 = ExclusionFilter.findMountpoint(mounts2, trueSD.getJavaFile());
                                if (findMountpoint2 != null) {
                                    linkedHashSet2.add(new Storage(trueSD, Location.SDCARD, findMountpoint2, null, LocaleUtils.setOf(Storage.Flag.SECONDARY), 0, 232));
                                }
                            }
                        }
                    }
                }
            }
            iterable = linkedHashSet2;
        }
        linkedHashSet.addAll(iterable);
        LinkedHashSet linkedHashSet3 = new LinkedHashSet();
        LinkedHashSet linkedHashSet4 = new LinkedHashSet();
        // Candidate mount paths come from fixed device-specific locations, subfolders of the
        // external root and environment values. They are only matched against mountpoints below,
        // so a path that is not a mountpoint adds nothing.
        linkedHashSet4.add(PathUtils.of("/mnt/sdcard-ext"));
        linkedHashSet4.add(PathUtils.of("/mnt/emmc"));
        linkedHashSet4.add(PathUtils.of("/mnt/extSdCard"));
        linkedHashSet4.add(PathUtils.of("/emmc"));
        linkedHashSet4.add(PathUtils.of("/mnt/sdcard2"));
        linkedHashSet4.add(PathUtils.of("/mnt/external"));
        linkedHashSet4.add(PathUtils.of("/mnt/external1"));
        linkedHashSet4.add(PathUtils.of("/Removable/MicroSD"));
        linkedHashSet4.add(PathUtils.of("/mnt/external_sd"));
        getEnvironment().getClass();
        PathUtils childDir = SDMEnvironment.externalRoot();
        linkedHashSet4.add(PathUtils.child(childDir.file, (String) "_ExternalSD"));
        linkedHashSet4.add(PathUtils.child(childDir.file, (String) "sd"));
        File javaFile = childDir.file;
        linkedHashSet4.add(PathUtils.child(javaFile, (String) "sdcard2"));
        linkedHashSet4.add(PathUtils.child(javaFile, (String) "external_sd"));
        linkedHashSet4.add(PathUtils.child(javaFile, (String) "ext_sd"));
        linkedHashSet4.add(PathUtils.child(javaFile, (String) "removable_sdcard"));
        linkedHashSet4.add(PathUtils.of("/storage/sdcard1"));
        linkedHashSet4.add(PathUtils.of("/storage/extSdCard"));
        linkedHashSet4.add(PathUtils.of("/mnt/ext_card"));
        linkedHashSet4.add(PathUtils.of("/storage/removable/sdcard1"));
        linkedHashSet4.add(PathUtils.of("/storage/removable/sdcard2"));
        linkedHashSet4.add(PathUtils.of("/storage/external_SD"));
        // For example, SECONDARY_STORAGE=/storage/sdcard1 adds that path, while an unset or empty
        // variable, or the value /storage/emulated/legacy, adds nothing.
        for (String str2 : secondaryStorageEnvVars) {
            getEnvironment().getClass();
            Preconditions.checkNotNullParameter("variableName", str2);
            String property = System.getenv(str2);
            Logger2.forTag(logTag).debug("%s=%s", str2, property);
            boolean enabled = false;
            if (property != null) {
                if (property.length() > 0) {
                    enabled = true;
                }
                if (enabled) {
                    // Values holding several paths separated by ':' are skipped.
                    if (!StringMatcher.contains(property, ":")) {
                        Set set = ignoredPaths;
                        if (!set.contains(property)) {
                            linkedHashSet4.add(PathUtils.parse(property));
                        }
                    }
                }
            }
        }
        Iterator it3 = getMountpoints().iterator();
        while (it3.hasNext()) {
            Mountpoint mountpoint = (Mountpoint) it3.next();
            StorageFile path2 = mountpoint.path;
            // The mountpoint path must equal a candidate exactly; a mountpoint lying below a
            // candidate path does not count.
            if (linkedHashSet4.contains(path2)) {
                boolean alreadyAdded = false;
                Iterable iterable3 = linkedHashSet3;
                if (!(iterable3 instanceof Collection) || !((Collection) iterable3).isEmpty()) {
                    Iterator it4 = iterable3.iterator();
                    while (it4.hasNext()) {
                        if (Preconditions.areEqual(((Storage) it4.next()).file, path2)) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                }
                // This check covers only storages created in this loop, not those from earlier
                // sources.
                if (!alreadyAdded) {
                    Set flags = LocaleUtils.setOf(Storage.Flag.SECONDARY);
                    Preconditions.checkNotNullExpressionValue("mountpoint", path2);
                    linkedHashSet3.add(new Storage(path2, Location.SDCARD, mountpoint, null, flags, 0, 232));
                }
            }
        }
        linkedHashSet.addAll(linkedHashSet3);
        // Only volumes whose path starts with /mnt/media_rw are kept; a null path counts as not
        // matching.
        if (SdkVersions.isAtLeastApi23()) {
            ArrayList arrayList2 = new ArrayList();
            Iterator it5 = getStorageManagerX().getVolumes().iterator();
            while (it5.hasNext()) {
                Object next = it5.next();
                String volumePath = ((MountPoint) next).getPath();
                boolean startsWith = volumePath != null ? StringsKt.startsWith(volumePath, "/mnt/media_rw", false) : false;
                if (startsWith) {
                    arrayList2.add(next);
                }
            }
            ArrayList arrayList3 = new ArrayList();
            for (Iterator it6 = arrayList2.iterator(); it6.hasNext(); ) {
                MountPoint mountPoint = (MountPoint) it6.next();
                PathUtils path3 = PathUtils.of(mountPoint.getPath());
                Collection mounts3 = getMountpoints();
                Preconditions.checkNotNullExpressionValue("mounts", mounts3);
                // Only a single matching mountpoint counts; none or several give null.
                Iterator it7 = mounts3.iterator();
                Mountpoint mountpoint2 = null;
                boolean foundItem = false;
                while (true) {
                    if (!it7.hasNext()) {
                        if (foundItem) {
                            break;
                        }
                        mountpoint2 = null;
                        break;
                    }
                    Object candidate = it7.next();
                    if (Preconditions.areEqual(((Mountpoint) candidate).path, path3)) {
                        if (!foundItem) {
                            mountpoint2 = (Mountpoint) candidate;
                            foundItem = true;
                        } else {
                            mountpoint2 = null;
                            break;
                        }
                    }
                }
                Mountpoint mountpoint3 = mountpoint2;
                // Unlike the other secondary sources, this one keeps the volume description and
                // takes the user id from the volume's owner.
                Storage storage = mountpoint3 == null ? null : new Storage(path3, Location.SDCARD, mountpoint3, mountPoint.getDescription(), LocaleUtils.setOf(Storage.Flag.SECONDARY), getMultiUser().getUserId(mountPoint.getOwner()), 192);
                if (storage != null) {
                    arrayList3.add(storage);
                }
            }
            Logger2.forTag(logTag).debug("Added from storageManagerX.volumes: %s", arrayList3);
            linkedHashSet.addAll(arrayList3);
        }
        // A beacon file on the first primary storage reveals other entries that point to the same location.
        StringBuilder sb = new StringBuilder();
        sb.append("/Android/data/");
        sb.append(getContext().getPackageName());
        sb.append("/cache/");
        // The random UUID name keeps the beacon from colliding with an existing cache file. The
        // path is joined under each storage root, so one name can be probed on every entry.
        String str3 = sb.toString() + UUID.randomUUID();
        Iterator it8 = linkedHashSet.iterator();
        PathUtils beacon = null;
        Storage primary = null;
        // Only the first PRIMARY storage gets a beacon, and the loop stops after it even when
        // creation fails. An IOException leaves primary null, so the duplicate scan and the
        // cleanup are skipped.
        while (true) {
            if (!it8.hasNext()) {
                break;
            }
            Storage storage2 = (Storage) it8.next();
            if (storage2.hasFlags(flag)) {
                beacon = PathUtils.childOf(storage2.file, str3);
                try {
                    if (!beacon.file.createNewFile()) {
                        Logger2.forTag(logTag).warn("Beacon already exists?! %s", beacon.getPath());
                    }
                    primary = storage2;
                } catch (IOException e2) {
                    Logger2.forTag(logTag).error(e2);
                }
                break;
            }
        }
        // Any other entry under which the beacon is visible is the same directory reached by
        // another path, for example /sdcard beside /storage/emulated/0. Such entries are removed
        // through the iterator, which avoids a ConcurrentModificationException; the primary itself
        // is kept because it is compared by reference.
        if (primary != null) {
            Iterator it9 = linkedHashSet.iterator();
            while (it9.hasNext()) {
                Storage storage3 = (Storage) it9.next();
                PathUtils childDir2 = PathUtils.childOf(storage3.file, str3);
                if (childDir2.file.exists()) {
                    if (storage3 != primary) {
                        it9.remove();
                        Logger2.forTag(logTag).severe("Duplicate primary storage! Actual: %s , duplicate: %s.\nBeacon=%s, Lookup=%s", primary, storage3, beacon, childDir2);
                    }
                }
            }
            Preconditions.checkNotNull(beacon);
            // A failed delete is only logged, and the beacon file stays in the cache directory.
            if (!beacon.file.delete()) {
                Logger2.forTag(logTag).severe("Failed to delete beacon : %s", beacon.getPath());
            }
        }
        Collection collection2 = linkedHashSet;
        // The list is presized to the set size because each storage maps to exactly one output
        // entry.
        int collectionSizeOrDefault = ListUtils.collectionSizeOrDefault(collection2);
        Collection arrayList4 = new ArrayList(collectionSizeOrDefault);
        for (Storage storage4 : (Collection<Storage>) collection2) {
            boolean primaryExternal = false;
            try {
                // From API 21 each storage is checked by its path.
                // Environment.isExternalStorageEmulated(File) throws IllegalArgumentException for
                // a path that is not a storage volume; that is logged and the storage is kept
                // without the flag. Before API 21 only PRIMARY storages can be marked, and only
                // when the primary external storage is emulated.
                if (SdkVersions.isAtLeastApi21()) {
                    SDMEnvironment env2 = getEnvironment();
                    File javaFile2 = storage4.file.getJavaFile();
                    Preconditions.checkNotNullExpressionValue("storage.file.javaFile", javaFile2);
                    env2.getClass();
                    primaryExternal = Environment.isExternalStorageEmulated(javaFile2);
                } else {
                    getEnvironment().getClass();
                    if (Environment.isExternalStorageEmulated() && storage4.hasFlags(flag)) {
                        primaryExternal = true;
                    }
                }
            } catch (IllegalArgumentException e3) {
                Logger2.forTag(logTag).error(e3);
            }
            if (primaryExternal) {
                Storage storage5 = storage4;
                Set flags2 = storage5.flags;
                Storage.Flag flag2 = Storage.Flag.EMULATED;
                Preconditions.checkNotNullParameter("<this>", flags2);
                // The flags are copied into a new set with EMULATED added, so the flag set of the
                // original storage is left as it was.
                LinkedHashSet linkedHashSet5 = new LinkedHashSet(LocaleUtils.mapCapacity(flags2.size() + 1));
                linkedHashSet5.addAll(flags2);
                linkedHashSet5.add(flag2);
                storage4 = Storage.copy(storage5, null, linkedHashSet5, null, 239);
            }
            arrayList4.add(storage4);
        }
        if (arrayList4.isEmpty()) {
            // The IllegalStateException is created and handed to LogUtil, not thrown, and the
            // empty list is still returned.
            LogUtil.log(logTag, new IllegalStateException("No sdcards found."), null, null);
        }
        return arrayList4;
    }

    static {
        // The tag is computed once and shared by every log call in this class.
        String str = App.logTag("Storage", "Module", "Sdcard");
        Preconditions.checkNotNullExpressionValue("logTag(\"Storage\", \"Module\", \"Sdcard\")", str);
        logTag = str;
        secondaryStorageEnvVars = LocaleUtils.setOf(new String[]{"EXTERNAL_STORAGE2", "EXTERNAL_ALT_STORAGE", "SECOND_VOLUME_STORAGE", "SECONDARY_STORAGE"});
        ignoredPaths = LocaleUtils.setOf("/storage/emulated/legacy");
    }
}
