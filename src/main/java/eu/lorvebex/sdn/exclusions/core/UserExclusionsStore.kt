/*
 * Holds the user's exclusions in an in-memory set that is first filled from the repo under the key
 * "data.user". Old preference-based entries are then merged in through add. add saves the whole
 * set after each genuinely new element, under the instance lock. A failing migration is logged and
 * does not stop construction, leaving only what the repo returned.
 */
package eu.lorvebex.sdn.exclusions.core

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.di.SDMEnvironment
import eu.lorvebex.sdn.App
import app.core.LogUtil
import timber.log.Timber
import java.io.File

/**
 * Keeps the user's exclusions and saves them through the repo.
 */
class UserExclusionsStore(context: Context, env: SDMEnvironment, @JvmField val repo: ExclusionsRepo) {
    companion object {
        private val userLogTag = App.logTag("Exclusions:User")
        @JvmField
        val TAG: String = userLogTag
    }

    /**
     * Only add writes the set back to the repo; changes made directly to this set are not saved by
     * them.
     */
    @JvmField
    val exclusions = mutableSetOf<Exclusion>()

    init {
        // Loading happens before migration, so migrated entries that are already stored are seen
        // as duplicates.
        exclusions.addAll(repo.loadExclusions("data.user"))
        try {
            LegacyMigration.migrateLegacy(context, env).forEach { add(it) }
        } catch (e: Exception) {
            LogUtil.log(userLogTag, e, null, null)
        }
    }

    /**
     * Synchronized on the store instance, so concurrent adds do not interleave the set change and
     * the save.
     */
    @Synchronized
    fun add(toAdd: Exclusion) {
        // For a SimpleExclusion, equality covers every constructor property, including timestamp.
        // Two entries with the same string made at different times therefore both count as new.
        val newElement = exclusions.add(toAdd)
        if (newElement) {
            Timber.tag(userLogTag).d("Stored exclusion: %s", toAdd)
            repo.saveExclusions("data.user", exclusions)
        } else {
            Timber.tag(userLogTag).w("Exclusion already existed: %s", toAdd)
        }
    }

    object LegacyMigration {
        /**
         * Converts the exclusions kept in the old "excludesV3" preferences, then clears and deletes that file.
         */
        fun migrateLegacy(context: Context, env: SDMEnvironment): HashSet<Exclusion> {
            val migratedExclusions = HashSet<Exclusion>()
            val prefs = context.getSharedPreferences("excludesV3", Context.MODE_PRIVATE)

            if (prefs.all.isEmpty()) return migratedExclusions

            // Without this key, the method returns early and the preferences are neither cleared
            // nor deleted.
            val arrayData = prefs.getString("user_excludes_array", null) ?: return migratedExclusions

            val legacyExcludes = Moshi.Builder().build().adapter<List<Map<String, Any>>>(
                Types.newParameterizedType(
                    List::class.java,
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
                )
            ).fromJson(arrayData)!!.map { legacyExclude ->
                val newExclude = legacyExclude["tags"]?.let { stringTags ->
                    (stringTags as List<String>).map {
                        try {
                            Exclusion.Tag.valueOf(it)
                        } catch (e: Exception) {
                            Exclusion.Tag.GLOBAL
                        }
                    }.toSet()
                } ?: setOf(Exclusion.Tag.GLOBAL)
                // The timestamp becomes the migration time, and the type is SIMPLE_CONTAINS.
                SimpleExclusion(
                    containsString = legacyExclude["exclude"] as String,
                    tags = newExclude,
                    isLocked = (legacyExclude["locked"] as Boolean?) ?: false
                ).also {
                    Timber.tag(userLogTag).d("Converted (V3->V4): %s", it)
                }
            }
            migratedExclusions.addAll(legacyExcludes)
            // Clearing runs only after every entry converted; an exception earlier leaves the old
            // preferences for the next start.
            prefs.edit().clear().apply()


            val oldFile1 = File(env.files.parent + "/shared_prefs", "excludesV3.xml")
            // A failed delete only skips the log line; the migrated set is still returned.
            val delSuccess1 = oldFile1.delete()
            if (delSuccess1) {
                Timber.tag(userLogTag).d("V3 exclusion deleted.")
            }

            return migratedExclusions
        }
    }
}
