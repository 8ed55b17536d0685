/*
 * Decides whether a file found for an app lies inside that app's code cache directory, so it can
 * be offered as expendable. The constructor resolves the directory's name once. It falls back to
 * paths built from the files directory or the data directory, and creates the directory if it is
 * missing. matches then compares the second segment of each path against that name, and .nomedia
 * files are always kept.
 */
package eu.lorvebex.sdn.garriren.core.filter.generic

import colors.ColorResolver

import android.content.Context
import android.os.Environment

import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.SDMContext
import eu.lorvebex.sdn.tools.forensics.Location

import java.io.File

import core.task.PathUtils
import core.task.StorageFile

import base.BaseFilter

import kotlin.text.Regex as PathSplitter

class CodeCacheFilter(context: SDMContext) : BaseFilter(context, "garriren.filter.code_caches") {
    private val cacheDirNames: List<String>

    init {
        val context: Context = context.env.context
        var codeCacheDir: File? = context.codeCacheDir
        if (codeCacheDir == null) {
            // Fall back to the usual code cache location next to the app's files
            if (context.filesDir != null) {
                codeCacheDir = File(context.filesDir.parent, ("code_" + "cache"))
            } else {
                codeCacheDir = File(
                    Environment.getDataDirectory(),
                    "/data/" + context.packageName + "/code_" + "cache"
                )
            }
        }
        // If the directory does not exist and cannot be created, construction fails with a
        // RuntimeException.
        if (!codeCacheDir.exists()) {
            val created: Boolean = codeCacheDir.mkdirs()
            if (!created || !codeCacheDir.exists()) {
                throw RuntimeException(codeCacheDir.path + " doesn't exist and can't be created.")
            }
        }
        // Only the last path component is kept, so matching is by directory name and not by full
        // path.
        cacheDirNames = listOf(PathUtils.fromFile(codeCacheDir).name)
    }

    override fun getDescription(): String? {
        return getString(R.string.code_caches_expendablesfilter_description)
    }

    override fun matches(
        packageName: String,
        location: Location,
        file: StorageFile,
        prefixFreePath: String
    ): Boolean {
        val pathSegments = PathSplitter("/").split(prefixFreePath)
        val pathSegmentsArray = pathSegments.toTypedArray<String>()
        // .nomedia markers are never treated as expendable
        if (pathSegmentsArray.size >= 1) {
            val item = pathSegmentsArray[pathSegmentsArray.size - 1]
            if (nomediaNames.contains(item)) {
                return false
            }
        }
        // At least three segments are needed, so only what lies inside the cache directory
        // matches, not the directory itself. With a name of code_cache, pkg/code_cache/file
        // matches but pkg/code_cache does not.
        return pathSegmentsArray.size >= 3 && cacheDirNames.contains(pathSegmentsArray[1])
    }

    override fun getColor(): Int {
        return ColorResolver.getColor(context, R.color.state_p2)
    }

    override fun getLabel(): String {
        return getString(R.string.code_caches_expendablesfilter_label)
    }

    companion object {
        private val nomediaNames: List<String> = listOf(".nomedia")
    }
}
