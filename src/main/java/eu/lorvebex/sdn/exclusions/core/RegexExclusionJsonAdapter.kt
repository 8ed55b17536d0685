/*
 * Converts RegexExclusion to and from a JSON object with the keys regex_string, tags, timestamp
 * and type. isDefaultEntry and isLocked are never written, and they always read back as false.
 * fromJson records which optional keys were present by clearing bits in a mask. When all of them
 * were present it calls the primary constructor directly; otherwise it passes the mask to a
 * defaulting constructor found by reflection, so the missing values take their defaults.
 * regex_string has no default and is required.
 */
package eu.lorvebex.sdn.exclusions.core

import eu.lorvebex.sdn.exclusions.core.Exclusion.Tag
import eu.lorvebex.sdn.exclusions.core.Exclusion.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Moshi adapter for [RegexExclusion].
 */
class RegexExclusionJsonAdapter(moshi: Moshi) : JsonAdapter<RegexExclusion>() {
    /**
     * These indexes are the cases of selectName in fromJson, so the key order here must stay in
     * step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "regex_string", "tags", "timestamp", "type")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "regexString")
    private val setOfTagAdapter = moshi.adapter<Set<Tag>>(
            Types.newParameterizedType(Set::class.java, Tag::class.java), emptySet(), "tags")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")
    private val typeAdapter: JsonAdapter<Type> = moshi.adapter(Type::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<RegexExclusion>? = null

    /**
     * The key order is fixed here, while fromJson accepts the keys in any order.
     */
    override fun toJson(writer: JsonWriter, value: RegexExclusion?): Unit = writer.run {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        beginObject()
        name("regex_string")
        stringAdapter.toJson(this, value.regexString)
        name("tags")
        setOfTagAdapter.toJson(this, value.tags)
        name("timestamp")
        longAdapter.toJson(this, value.timestamp)
        name("type")
        typeAdapter.toJson(this, value.type)
        endObject()
    }

    override fun fromJson(reader: JsonReader) = reader.run {
        beginObject()
        // The mask starts with all bits set, and each optional key that is read clears its bit,
        // which tells the defaulting constructor to use the supplied value.
        var mask0 = -1
        var regexString: String? = null
        var tags: Set<Tag>? = null
        // This is only a placeholder: when timestamp is absent, bit 4 stays set and the
        // constructor replaces it with the current time.
        var timestamp: Long? = 0L
        var type: Type? = null
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON do not fail parsing.
                    skipName()
                    skipValue()
                }
                // A JSON null for any key that is present throws rather than falling back to the
                // default.
                0 -> regexString = stringAdapter.fromJson(reader) ?: throw unexpectedNull("regexString", "regex_string", this)
                1 -> {
                    tags = setOfTagAdapter.fromJson(reader) ?: throw unexpectedNull("tags", "tags", this)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp", "timestamp", this)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", this)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        endObject()

        // tags, timestamp and type were all read; only the transient flags keep their defaults
        if (mask0 == -39) {
            // -1 with bits 2, 4 and 32 cleared is -1 - 38 = -39, so this branch runs only when all
            // three optional keys appeared.
            return@run RegexExclusion(
                    regexString = regexString ?: throw missingProperty("regexString", "regex_string", this),
                    tags = tags!!,
                    timestamp = timestamp!!,
                    isDefaultEntry = false,
                    isLocked = false,
                    type = type!!
            )
        } else {
            // Missing values are filled in by the default-arguments constructor, driven by the mask
            val constructorReference = constructorRef ?:
                    RegexExclusion::class.java.getDeclaredConstructor(
                            String::class.java,
                            Set::class.java,
                            Long::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Boolean::class.javaPrimitiveType,
                            Type::class.java,
                            Int::class.javaPrimitiveType!!,
                            DefaultConstructorMarker::class.java
                    ).also { constructorRef = it }

            // Bits 8 and 16 stay set, so isDefaultEntry and isLocked take false. For example, a
            // missing timestamp leaves mask0 = -35, which gives the current time while tags and
            // type come from the JSON.
            return@run constructorReference.newInstance(regexString ?: throw missingProperty("regexString", "regex_string", this),
                    tags,
                    timestamp,
                    false,
                    false,
                    type,
                    mask0,
                    null
            )
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RegexExclusion)"
    }

}
