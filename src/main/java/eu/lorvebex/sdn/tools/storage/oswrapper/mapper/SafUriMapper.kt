/*
 * Translates between Storage Access Framework URIs and file-system StorageFile paths, and answers
 * permission and label questions about storage. On API 30 and up it matches against the volumes
 * returned by storageManagerOS, using each volume's tree URI and directory. Below API 30 it
 * delegates to SafUriMapperLegacy, turning the legacy mapper's exceptions into null. getFile also
 * falls back to the legacy mapper on API 30 and up when no volume matches. isWritePermitted and
 * getVolumeRoots read the persisted URI grants from the content resolver and resolve each grant
 * back to a file through getFile.
 */
package eu.lorvebex.sdn.tools.storage.oswrapper.mapper

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import androidx.documentfile.provider.DocumentFile
import app.core.SdkVersions
import eu.lorvebex.sdn.App
import eu.lorvebex.sdn.tools.storage.Storage
import core.task.StorageFile
import timber.log.Timber
import saf.permission.SafPermissionInfo
import app.os.OsStorageManager
import app.saf.SafFile
import java.io.File

@Keep
class SafUriMapper(
    private val context: Context,
    private val safUriMapperLegacy: SafUriMapperLegacy,
    private val documentFileFactory: DocumentFileFactory,
    private val storageManagerOS: OsStorageManager
) {
    /**
     * Only the legacy mapper keeps mappings to refresh; on API 30 and up, volumes are fetched
     * again on every lookup.
     */
    fun updateMappings() {
        if (!SdkVersions.isAtLeastApi30()) safUriMapperLegacy.updateMappings()
    }

    private fun getFileApi30(target: Uri): StorageFile? {
        Timber.tag(TAG).v("getFileApi30(target=%s)", target)
        // Matching is a plain string prefix test against each volume's tree URI, so several
        // volumes can match one target.
        val candidates = storageManagerOS.getVolumes().filter { target.toString().startsWith(it.treeUri.toString()) }

        val nonNull = candidates.mapNotNull {
            if (it.directory != null) it
            else {
                Timber.tag(TAG).w("Uri matched but directory was null: %s", it)
                null
            }
        }

        // With several matching volumes the primary one is preferred
        val best = when {
            nonNull.isEmpty() -> null
            nonNull.size == 1 -> nonNull.first()
            else -> nonNull.find { it.isPrimary == true } ?: nonNull.first()
        }

        if (best == null) {
            return null
        }
        val bestCandidateUri = best.treeUri

        // The volume's tree URI is stripped from the target, and the path of what remains becomes
        // the path relative to the volume directory. A leading ':' is dropped so the relative path
        // does not start with the separator that follows the volume part.
        val uriPath = target.toString().replace(bestCandidateUri.toString(), "").let {
            var path = Uri.parse(it).path!!
            if (path.startsWith(":")) path = path.substring(1)
            path
        }

        // best.directory cannot be null here, because volumes with a null directory were filtered
        // out above.
        return SafFile(target, File(best.directory!!, uriPath), null)
    }

    private fun getFileApiLegacy(target: Uri): StorageFile? {
        return try {
            Timber.tag(TAG).v("getFileApiLegacy(target=%s)", target)
            safUriMapperLegacy.getFile(target)
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "Failed safUriMapperLegacy.getFile(%s)", target)
            null
        }
    }

    /**
     * The API 30 lookup runs first. A null result from it, or running below API 30, sends the
     * lookup to the legacy mapper, which logs its failures and returns null instead of throwing.
     */
    @SuppressLint("NewApi")
    fun getFile(target: Uri): StorageFile? {
        var result: StorageFile? = null

        if (SdkVersions.isAtLeastApi30()) {
            result = getFileApi30(target)
        }

        if (result == null) {
            result = getFileApiLegacy(target)
        }

        Timber.tag(TAG).v("getFile(uri=%s): %s", target, result)

        return result
    }

    /**
     * forNavigation has an effect only on API 30 and up. It asks for a URI to open in a picker
     * rather than one backed by a persisted grant.
     */
    @SuppressLint("NewApi")
    fun getSAFUri(sdFile: StorageFile, forNavigation: Boolean = false): Uri? {
        if (SdkVersions.isAtLeastApi30()) {
            return getSAFUriAPI30(sdFile, forNavigation)
        } else {
            return try {
                safUriMapperLegacy.getSAFUri(sdFile)
            } catch (e: java.lang.Exception) {
                Timber.tag(TAG).w(e, "Failed safUriMapperLegacy.getSAFUri(%s)", sdFile)
                null
            }
        }
    }

    private fun getSAFUriAPI30(file: StorageFile, forNavigation: Boolean): Uri? {
        val candidates = storageManagerOS.getVolumes()
        candidates.forEach {
            Timber.tag(TAG).v("Trying to match volume %s against %s", it, file)
        }
        val matchable = candidates.filter { it.directory != null }

        // The first volume whose directory path is a string prefix of the file path is used.
        val bestCandidate = matchable.find { file.path.startsWith(it.directory!!.path) }
        val volumePathUri = bestCandidate?.treeUri

        Timber.tag(TAG).d("Target osStorage for %s is %s", file, bestCandidate)

        if (bestCandidate == null || bestCandidate.directory == null) {
            return null
        }

        // This is the file's path relative to the volume. For example, directory /storage/ABCD and
        // file /storage/ABCD/Music/a.mp3 give Music/a.mp3.
        val mainChunk = file.path.removePrefix(bestCandidate.directory!!.path + File.separator)

        if (forNavigation) {
            // The navigation URI is built from the volume's own open-tree intent. '/root/' becomes
            // '/document/', then an encoded ':' (%3A) and the encoded relative path are appended.
            // No persisted grant is needed for this.
            var uri = bestCandidate.storageVolume.createOpenDocumentTreeIntent().getParcelableExtra<Uri>("android.provider.extra.INITIAL_URI")!!.toString()

            uri = uri.replace("/root/", "/document/")

            val navigationUri = Uri.parse("$uri%3A" + Uri.encode(mainChunk))

            Timber.tag(TAG).d("Returning uri for navigation: %s", navigationUri)
            return navigationUri
        }

        val vrPairs = context.contentResolver.persistedUriPermissions.also {
            it.forEach { perm ->
                Timber.tag(TAG).v("Trying to match permission %s against %s", perm, file)
            }
        }.filter {
            // Only grants that allow both reading and writing can produce a URI.
            it.isReadPermission && it.isWritePermission
        }

        val base = vrPairs.find {
            // A grant matches only if its tree path lies on this volume and the file's relative
            // path lies within the granted folder; the first such grant wins, not the
            // deepest.
            val grantPath = it.uri.path!!.removePrefix(volumePathUri!!.path!! + ":")
            (grantPath.isEmpty() || mainChunk == grantPath || mainChunk.startsWith(grantPath + File.separator))
                    &&
                    it.uri.path!!.startsWith(volumePathUri.path!!)
        }

        if (base == null) {
            Timber.tag(TAG).d("No SAF permission found for %s", file)
            return null
        }

        val pDocument = base.uri

        // Document uri pointing at the root of the granted tree
        var rebuiltUri = "${pDocument.scheme}://${pDocument.authority}/tree/${Uri.encode(pDocument.lastPathSegment)}/document/${Uri.encode(pDocument.lastPathSegment)}"

        // If the file lies below the granted folder, the rest of its path is encoded and appended.
        // For example, grant Music and file Music/a.mp3 leave /a.mp3, which is appended as
        // %2Fa.mp3.
        val permissionPath = base.uri.path!!.removePrefix(volumePathUri!!.path!! + ":")
        if (mainChunk != permissionPath) {
            val encodedRemainder = mainChunk.removePrefix(permissionPath)
            rebuiltUri += Uri.encode(encodedRemainder)
        }

        val result = Uri.parse(rebuiltUri)

        Timber.tag(TAG).d("Constructed documentTree uri for %s: %s", file, result)

        return result
    }

    /**
     * This returns null when no writable grant covers the file on API 30 and up, or when the
     * legacy mapper fails.
     */
    fun getDocumentFile(sdFile: StorageFile): DocumentFile? {
        return if (SdkVersions.isAtLeastApi30()) {
            getSAFUri(sdFile)?.let { documentFileFactory.create(it) }
        } else try {
            safUriMapperLegacy.getDocumentFile(sdFile)
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "Failed safUriMapperLegacy.getDocumentFile(%s)", sdFile)
            null
        }
    }

    /**
     * Each persisted grant is mapped back to a root file through getFile, which can consult the
     * legacy mapper for every grant. A grant matches when the path equals its root or lies under
     * the root plus a separator, so /x/Music does not match /x/Musics. The result is true if any
     * matching grant is writable.
     */
    fun isWritePermitted(path: StorageFile): Boolean {
        val pDocuments = context.contentResolver.persistedUriPermissions

        val safPermissions = pDocuments
                .filter {
                    getFile(it.uri)?.let { rootPath: StorageFile ->
                        path.path == rootPath.path || path.path.startsWith(rootPath.path.removeSuffix(File.separator) + File.separator)
                    } ?: false
                }

        if (safPermissions.isNotEmpty()) {
            for (permission in safPermissions) {
                if (permission.isWritePermission) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * There is one entry per persisted grant. The file is null when getFile cannot resolve that
     * grant's URI.
     */
    fun getVolumeRoots(): Collection<SafPermissionInfo> {
        return context.contentResolver.persistedUriPermissions
                .map {
                    SafPermissionInfo(it.uri, it.isReadPermission, it.isWritePermission, getFile(it.uri))
                }
    }

    @SuppressLint("NewApi")
    fun getLabelForStorage(storage: Storage): String? {
        return if (SdkVersions.isAtLeastApi30()) {
            storageManagerOS.getVolumes()
                    .filter { it.directory != null }
                    .find { it.directory?.path == storage.file.path }
                    ?.getLabel(context)
        } else {
            safUriMapperLegacy.getLabelForStorage(storage)
        }
    }

    companion object {
        const val RW_FLAGSINT = 3
        internal val TAG: String = App.logTag("Storage", "SAF", "Mapper")
    }
}
