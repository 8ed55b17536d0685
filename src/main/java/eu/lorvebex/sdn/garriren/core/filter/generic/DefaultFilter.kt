/*
 * Marks files inside an app's regular cache directory as expendable. It uses the same path rule as
 * the code cache filter, but with the name of this app's own cache directory. It reports itself as
 * a default filter.
 */
package eu.lorvebex.sdn.garriren.core.filter.generic

import colors.ColorResolver

import eu.lorvebex.sdn.R
import eu.lorvebex.sdn.SDMContext
import eu.lorvebex.sdn.tools.forensics.Location

import core.task.StorageFile

import base.BaseFilter

import kotlin.text.Regex as PathSplitter

class DefaultFilter(context: SDMContext) : BaseFilter(context, "garriren.filter.default_caches") {
    private val defaultDirNames: List<String>

    init {
        // Only the directory name is kept, taken from this app's own cacheDir, and it is compared
        // against the second segment of each path.
        this.defaultDirNames = listOf(context.context.cacheDir.name)
    }

    override fun getDescription(): String? {
        return getString(R.string.default_caches_expendablesfilter_description)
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
        // For example, with a name of cache, pkg/cache/a matches and pkg/cache does not;
        // pkg/cache/.nomedia was already rejected above.
        return pathSegmentsArray.size >= 3 && defaultDirNames.contains(pathSegmentsArray[1])
    }

    override fun isDefault(): Boolean {
        return true
    }

    override fun getColor(): Int {
        return ColorResolver.getColor(context, R.color.state_p3)
    }

    override fun getLabel(): String {
        return getString(R.string.default_caches_expendablesfilter_label)
    }

    companion object {
        private val nomediaNames: List<String> = listOf(".nomedia")
    }
}
