/*
 * Describes one exclusion rule: a path matches when it contains containsString, compared as-is or
 * lowercased. The rule is stored as JSON through SimpleExclusionJsonAdapter, which covers only the
 * four @Json fields, and is passed between components as a Parcel. writeToParcel and ParcelCreator
 * must write and read the same fields in the same order.
 */
package eu.lorvebex.sdn.exclusions.core

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.lorvebex.sdn.App
import timber.log.Timber
import java.util.LinkedHashSet
import java.util.Locale

@JsonClass(generateAdapter = true)
@Keep
data class SimpleExclusion(
    @Json(name = "contains_string") val containsString: String,
    @Json(name = "tags") @JvmField val tags: Set<Exclusion.Tag> = emptySet(),
    @Json(name = "timestamp") @JvmField val timestamp: Long = System.currentTimeMillis(),
    @Json(name = "type") @JvmField val type: Exclusion.Type = Exclusion.Type.SIMPLE_CONTAINS,
    @Transient @JvmField var isDefaultEntry: Boolean = false,
    @Transient @JvmField var isLocked: Boolean = false,
) : Exclusion, Parcelable {

    // Exclusion is a Java interface: Kotlin properties cannot implement its getters, so the
    // properties are plain fields and these functions implement it.
    override fun getTags() = tags
    override fun getTimestamp() = timestamp
    override fun getType() = type
    override fun isDefaultEntry() = isDefaultEntry
    override fun isLocked() = isLocked

    /**
     * Ends up with empty tags, the current time, SIMPLE_CONTAINS and both flags false.
     */
    constructor(containsString: String) : this(containsString, emptySet())

    constructor(containsString: String, tags: Set<Exclusion.Tag>) : this(containsString, tags, System.currentTimeMillis())

    /**
     * setOf drops repeated tags, so passing the same tag twice stores it once.
     */
    constructor(containsString: String, vararg tags: Exclusion.Tag) : this(containsString, setOf(*tags))

    /**
     * The defaulting constructor in the form Java callers write it: each set bit of mask (bit 1
     * tags ... bit 5 isLocked, as in the JSON adapter) takes that parameter's default instead.
     */
    constructor(
        containsString: String, tags: Set<Exclusion.Tag>?, timestamp: Long, type: Exclusion.Type?,
        isDefaultEntry: Boolean, isLocked: Boolean, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?
    ) : this(
        containsString,
        if (mask and 2 != 0) emptySet() else tags!!,
        if (mask and 4 != 0) System.currentTimeMillis() else timestamp,
        if (mask and 8 != 0) Exclusion.Type.SIMPLE_CONTAINS else type!!,
        if (mask and 16 != 0) false else isDefaultEntry,
        if (mask and 32 != 0) false else isLocked,
    )

    override fun getVisualRepresentation(): String = containsString


    /**
     * Without the flag, matching is case-sensitive.
     */
    override fun match(path: String?) = match(path, false)
    override fun match(path: String?, caseInsensitive: Boolean): Boolean {
        if (path == null) return false
        val match = if (caseInsensitive) {
            // Locale.ROOT keeps lowercasing independent of the device locale. For example, "DCIM"
            // matches "/sdcard/dcim/a.jpg" only when caseInsensitive is true.
            path.lowercase(Locale.ROOT).contains(visualRepresentation.lowercase(Locale.ROOT))
        } else {
            path.contains(visualRepresentation)
        }
        // Only hits are logged, so misses leave no trace.
        if (match) Timber.tag(TAG).d("'%s' matches '%s'", visualRepresentation, path)

        return match
    }

    /**
     * The store's log lines print this, so they show the raw contained text.
     */
    override fun toString(): String = visualRepresentation

    override fun describeContents(): Int = 0

    /**
     * The write order is string, tag count, each tag name, timestamp, type name, then the two
     * flags as 0/1 ints; createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(containsString)
        out.writeInt(tags.size)
        tags.forEach {
            out.writeString(it.name)
        }
        out.writeLong(timestamp)
        out.writeString(type.name)
        out.writeInt(if (isDefaultEntry) 1 else 0)
        out.writeInt(if (isLocked) 1 else 0)
    }

    companion object {
        private val TAG = App.logTag("Exclusion:Simple")
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleExclusion> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SimpleExclusion> {
        /**
         * valueOf throws IllegalArgumentException if a written tag or type name no longer exists
         * in the enum.
         */
        override fun createFromParcel(parcel: Parcel) = SimpleExclusion(
            parcel.readString()!!,
            parcel.readInt().let { size ->
                LinkedHashSet<Exclusion.Tag>(size).apply {
                    repeat(size) {
                        add(Exclusion.Tag.valueOf(parcel.readString()!!))
                    }
                }
            },
            parcel.readLong(),
            Exclusion.Type.valueOf(parcel.readString()!!),
            isDefaultEntry = parcel.readInt() != 0,
            isLocked = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<SimpleExclusion?> = arrayOfNulls(size)
    }
}
