/*
 * Keeps the device's detected mount points and storage areas, grouped by location, and rebuilds
 * them on refresh. refresh reads mount points through a device shell, hands them to a
 * StorageFactory that finds storages per Location, then attaches SAF tree URIs in mapSafRoots. All
 * reads and writes of the shared lists and map synchronize on this instance, so lookups never see
 * a refresh half done. Lookups filter storages by user handle against the user id recorded in the
 * last refresh, so refresh must run before lookups return user-specific storages.
 */
package eu.lorvebex.sdn.tools.storage

import android.content.Context
import app.core.FeatureFlags
import app.core.LogUtil
import app.core.MultiUser
import app.core.SdkVersions
import app.di.SDMEnvironment
import app.forensics.FileForensics
import javax.inject.Provider
import app.os.OsStorageManager
import app.rx.callbacks.Shell
import app.rx.callbacks.ShellSession
import app.shell4.ShellSource
import app.storage.StorageFactory
import util.LocaleUtils
import core.task.StorageFile
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.tools.forensics.Location
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper
import timber.log.Timber
import java.io.IOException
import java.util.EnumMap

class StorageManager(
    private val context: Context,
    private val multiUser: MultiUser,
    @JvmField val storageVolumeMapper: Provider<SafUriMapper>,
    private val environment: SDMEnvironment,
    private val fileForensics: FileForensics,
    private val shellSourceFactory: ShellSource.Builder,
    private val storageManagerOS: OsStorageManager,
    private val mountMaster: FeatureFlags
) {

    @JvmField val mountpoints = ArrayList<Mountpoint>()
    /**
     * Another name for the same list object as mountpoints, so both names always show the same
     * contents.
     */
    @JvmField val mounts: ArrayList<Mountpoint> = mountpoints

    private val storageRoots = ArrayList<StorageFile>()
    /**
     * Location to the storages found there; replaced wholesale by refresh and rewritten by
     * mapSafRoots.
     */
    private val storagesByLocation = EnumMap<Location, List<Storage>>(Location::class.java)
    @JvmField var redirector: PathRedirector? = null

    /**
     * Predicates over the full set of storages; refresh removes each one that returns true for the
     * storages it found.
     */
    private val pendingFilters = ArrayList<(Set<Storage>) -> Boolean>()
    /**
     * Despite its name, this holds the user id read by the latest refresh and is compared with
     * each storage's userHandle.
     */
    private var lastCheckTime: Long = 0

    fun getStorageRoots(): ArrayList<StorageFile> = synchronized(this) {
        // Returns the internal list itself, not a copy, so the caller sees later refreshes.
        storageRoots
    }

    @Synchronized
    fun getAllStorages(vararg locations: Location): ArrayList<StorageFile> {
        return getStoragesFor(*locations)
            .mapTo(ArrayList()) { it.file }
    }

    fun getStorages(
        location: Location?,
        bypassUserHandle: Boolean
    ): ArrayList<Storage> = synchronized(this) {
        // A null location means every location; an unknown location gives an empty result instead
        // of a missing-key error.
        val availableStorages = when {
            location == null -> storagesByLocation.values.flatten().toList()
            !storagesByLocation.containsKey(location) -> emptyList()
            else -> storagesByLocation.getValue(location).toList()
        }
        availableStorages.filter {
            // A storage is kept when the check is bypassed, when its userHandle is -1, or when it
            // matches the recorded user id; for example, with user 10 recorded, storages with
            // handles -1 and 10 pass but 0 does not.
            bypassUserHandle || it.userHandle == -1L || lastCheckTime == it.userHandle
        }.toCollection(ArrayList())
    }

    fun getStorages(location: Location): ArrayList<Storage> = getStorages(location, false)

    fun getStorages(vararg locations: Location): ArrayList<Storage> = getStoragesFor(*locations)

    fun findStorages(vararg locations: Location): ArrayList<Storage> = getStoragesFor(*locations)

    fun getStoragesFor(vararg locations: Location): ArrayList<Storage> = synchronized(this) {
        // No locations given means all storages of every location, still filtered by user.
        if (locations.isEmpty()) {
            getStorages(null, false)
        } else {
            locations.map { getStorages(it, false) }.flatten().toCollection(ArrayList())
        }
    }

    fun refresh() {
        synchronized(this) {
            // The user id is recorded first so the user filter in the lookups matches this
            // refresh.
            lastCheckTime = multiUser.currentUserId().toLong()

            redirector = createRdrObject()
            if (redirector == null) Timber.tag(TAG).d("RDROBject unavailable or unnecessary.")

            var deviceShell: ShellSource? = null
            // The shell is closed in the finally block even if storage finding throws.
            try {
                deviceShell = ShellSource(shellSourceFactory)
                try {
                    val mountpointReader = MountpointReader(deviceShell)
                    val readMountpoints = mountpointReader.read()
                    // The lists are cleared only after read succeeds; on IOException the previous
                    // mountpoints stay and are the ones passed to the factory below.
                    this.mountpoints.clear()
                    this.mountpoints.addAll(readMountpoints)
                    this.storageRoots.clear()
                    mountpoints.mapTo(storageRoots) { it.path }
                } catch (e: IOException) {
                    LogUtil.log(TAG, e, null)
                }

                val finder =
                    StorageFactory(
                        context,
                        environment,
                        multiUser,
                        deviceShell,
                        fileForensics,
                        this,
                        storageManagerOS,
                        mountpoints,
                        mountMaster,
                    )

                storagesByLocation.clear()
                storagesByLocation.putAll(finder.findStorages())
            } finally {
                deviceShell?.close()
            }

            // Runs after the map is filled because it rewrites the storages just found; it is
            // called while this lock is still held, and the lock is reentrant.
            mapSafRoots()

            Timber.tag(TAG).i("Detected storages areas:")
            for (l in storagesByLocation.values) {
                for (s in l) {
                    Timber.tag(TAG).i(s.toString())
                }
            }

            // Drop the filters that are satisfied by the detected storages
            pendingFilters.removeAll { it(storagesByLocation.values.flatten().toSet()) }
        }
    }

    @Synchronized
    fun mapSafRoots() {
        // SAF tree URIs exist only from API 21, so on older versions storages keep no SAF mapping.
        if (!SdkVersions.isAtLeastApi21()) return
        Timber.tag(TAG).d("Mapping SAF roots")

        Timber.tag(TAG).i("OS StorageVolumes:")
        storageManagerOS.getVolumes().forEach {
            Timber.tag(TAG).i("dump(): %s", it.toString())
        }

        val safFileMapper = storageVolumeMapper.get()
        // Iterates a snapshot of the entries so the map can be written inside the loop.
        for ((key, value) in storagesByLocation.toList()) {
            val storage = value.toMutableList()
            for ((position, s) in storage.withIndex()) {
                var mappedStorage = s
                // A storage gets a SAF uri and label only if its location supports SAF, the mapper
                // has a uri for it and write access is granted; otherwise it stays unchanged, with
                // only a warning when write access is missing.
                if (LocaleUtils.supportsSaf(mappedStorage.location)) {
                    val uri = safFileMapper.getSAFUri(mappedStorage.file)
                    if (uri != null) {
                        if (!safFileMapper.isWritePermitted(mappedStorage.file)) {
                            Timber.tag(TAG).w("%s does not grant write-access!", uri)
                        } else {
                            val label = safFileMapper.getLabelForStorage(mappedStorage)
                            Timber.tag(TAG).i("Mapping SAF uri %s to %s", uri, mappedStorage)
                            mappedStorage = Storage.copy(mappedStorage, label, null, uri, 183)
                        }
                    }
                }
                storage[position] = mappedStorage
            }
            storagesByLocation[key] = storage
        }

        // Second pass: public data, media and obb areas that have no SAF uri of their own inherit
        // the uri of the SD card storage that contains them.
        val sdcards = storagesByLocation[Location.SDCARD] ?: emptyList()
        for (location in listOf(
            Location.PUBLIC_DATA,
            Location.PUBLIC_MEDIA,
            Location.PUBLIC_OBB
        )) {
            val storage = storagesByLocation[location]?.toMutableList()
            storage?.forEachIndexed { index, s ->
                if (s.safTreeUri == null) {
                    val sdcard =
                        sdcards.filter { s.file.path.startsWith(it.file.path) }.singleOrNull()
                    if (sdcard != null) {
                        Timber.tag(TAG).d("Adding parent to %s: %s", s, sdcard)
                        storage[index] = Storage.copy(s, null, null, sdcard.safTreeUri, 191)
                    } else {
                        Timber.tag(TAG).w("%s has no parent???", s)
                    }
                } else {
                    Timber.tag(TAG).d("Already has an safTreeUri: %s", s)
                }
            }
            // Locations absent from the map are skipped and not added.
            storage?.let { storagesByLocation[location] = it }
        }
    }

    companion object {
        val TAG: String = App.logTag("Storage", "Manager")

        fun createRdrObject(): PathRedirector? {
            // Two shell echo commands print the emulated storage source and target variables, one
            // per output line.
            val script1 = "echo \$EMULATED_STORAGE_SOURCE"
            val script2 = "echo \$EMULATED_STORAGE_TARGET"
            val source: ShellSession = ShellSession.SessionOpener().open()
            val result = Shell.builder(script1, script2).execute(source)
            // Both lines must be present and non-empty with exit code 0; otherwise no redirector
            // is made and null is returned.
            if (result.exitCode == 0 && result.output.size > 1 && !result.output[0].isEmpty() && !result.output[1].isEmpty()) {
                Timber.tag(TAG).d("RDR object created (${result.output[0]}|${result.output[1]})")
                return PathRedirector(result.output[0], result.output[1])
            }
            return null
        }
    }

}
