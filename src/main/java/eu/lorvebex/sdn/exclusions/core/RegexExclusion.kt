/*
 * Describes an exclusion given as a regular expression that is matched against a whole string,
 * either case-sensitively or not, and carries it between components as a Parcelable and to and
 * from JSON through Moshi. The regex is compiled lazily, once for each case mode, on the first
 * match in that mode. CREATOR reads the Parcel fields back one by one in the same order that
 * writeToParcel writes them, so the two must change together.
 */
package eu.lorvebex.sdn.exclusions.core

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import eu.lorvebex.sdn.App
import timber.log.Timber
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.regex.Pattern
import kotlin.jvm.Transient

/**
 * Equality and hashCode use all six constructor values, timestamp included, so two instances with
 * the same regex but created at different times are not equal; the lazy patterns take no part.
 */
@Keep
@JsonClass(generateAdapter = true)
data class RegexExclusion(
        @Json(name = "regex_string") val regexString: String,
        @Json(name = "tags") @JvmField val tags: Set<Exclusion.Tag> = setOf(),
        @Json(name = "timestamp") @JvmField val timestamp: Long = System.currentTimeMillis(),
        @Transient @JvmField var isDefaultEntry: Boolean = false,
        @Transient @JvmField var isLocked: Boolean = false,
        @Json(name = "type") @JvmField val type: Exclusion.Type = Exclusion.Type.REGEX
) : Exclusion, Parcelable {

    // Exclusion is a Java interface: Kotlin properties cannot implement its getters, so the
    // properties are plain fields and these functions implement it.
    override fun getTags() = tags
    override fun getTimestamp() = timestamp
    override fun getType() = type
    override fun isDefaultEntry() = isDefaultEntry
    override fun isLocked() = isLocked

    constructor(regexString: String) : this(regexString, setOf())

    /**
     * The timestamp is taken from the current clock at construction.
     */
    constructor(regexString: String, tags: Set<Exclusion.Tag>) : this(regexString, tags, System.currentTimeMillis())

    /**
     * Duplicate tags collapse because they go into a set.
     */
    constructor(regexString: String, vararg tags: Exclusion.Tag) : this(regexString, setOf(*tags))

    /**
     * The defaulting constructor in the form Java callers write it: each set bit of mask (bit 1
     * tags, 2 timestamp, 3 isDefaultEntry, 4 isLocked, 5 type) takes that parameter's default.
     */
    constructor(
        regexString: String, tags: Set<Exclusion.Tag>?, timestamp: Long, isDefaultEntry: Boolean,
        isLocked: Boolean, type: Exclusion.Type?, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?
    ) : this(
        regexString,
        if (mask and 2 != 0) setOf() else tags!!,
        if (mask and 4 != 0) System.currentTimeMillis() else timestamp,
        if (mask and 8 != 0) false else isDefaultEntry,
        if (mask and 16 != 0) false else isLocked,
        if (mask and 32 != 0) Exclusion.Type.REGEX else type!!,
    )

    /**
     * The pattern is compiled on first use, so an invalid regexString throws
     * PatternSyntaxException at the first match call in this mode, not at construction.
     */
    internal val patternCaseInsensitive by lazy { Pattern.compile(regexString, Pattern.CASE_INSENSITIVE) }

    internal val patternCaseSensitive by lazy { Pattern.compile(regexString) }

    override fun match(toMatch: String?): Boolean = match(toMatch, false)

    override fun match(toMatch: String?, ignoreCase: Boolean): Boolean {
        if (toMatch == null) return false
        // matches() needs the whole input to fit the pattern: the regex "cache" matches "cache"
        // but not "app/cache".
        val matches = (if (ignoreCase) patternCaseInsensitive else patternCaseSensitive).matcher(toMatch).matches()
        if (matches) Timber.tag(TAG).d("$regexString matches $toMatch")
        return matches
    }

    override fun getVisualRepresentation() = regexString

    companion object {
        private val TAG = App.logTag("Exclusion:Regex")

        @JvmField
        val CREATOR: Parcelable.Creator<RegexExclusion> = object : Parcelable.Creator<RegexExclusion> {
            override fun createFromParcel(parcel: Parcel): RegexExclusion {
                val regexString = parcel.readString()!!

                val size = parcel.readInt()
                // Tag names come back through valueOf, which throws on a name that is not in
                // Exclusion.Tag.
                val tags = (0 until size).map { Exclusion.Tag.valueOf(parcel.readString()!!) }.toSet()
                val timestamp = parcel.readLong()
                val isDefaultEntry = parcel.readInt() != 0
                val isLocked = parcel.readInt() != 0
                val type = Exclusion.Type.valueOf(parcel.readString()!!)
                return RegexExclusion(regexString, tags, timestamp, isDefaultEntry, isLocked, type)
            }

            override fun newArray(size: Int): Array<RegexExclusion?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(regexString)

        // The count goes first so createFromParcel knows how many tag names follow.
        parcel.writeInt(tags.size)
        tags.forEach { parcel.writeString(it.name) }

        parcel.writeLong(timestamp)
        // Booleans are written as the ints 1 or 0 and read back as nonzero checks.
        parcel.writeInt(if (isDefaultEntry) 1 else 0)
        parcel.writeInt(if (isLocked) 1 else 0)

        parcel.writeString(type.name)
    }
}
