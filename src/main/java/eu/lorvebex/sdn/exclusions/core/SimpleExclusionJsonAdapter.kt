/*
 * Converts SimpleExclusion to and from JSON with Moshi. fromJson reads known keys into locals and
 * records in a bitmask which optional keys appeared. When all three optional keys appeared, it
 * calls the primary constructor; otherwise it calls the mask-taking constructor through cached
 * reflection so absent fields get their defaults. toJson always writes the four keys and never the
 * two flags.
 */
package eu.lorvebex.sdn.exclusions.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "MaxLineLength")
public class SimpleExclusionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SimpleExclusion>() {
    /**
     * The option indexes 0–3 must stay in step with the branches of the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("contains_string", "tags", "timestamp", "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "containsString")

    private val setOfTagAdapter: JsonAdapter<Set<Exclusion.Tag>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, Exclusion.Tag::class.java),
            emptySet(), "tags")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "timestamp")

    private val typeAdapter: JsonAdapter<Exclusion.Type> = moshi.adapter(Exclusion.Type::class.java,
        emptySet(), "type")

    /**
     * Volatile makes a constructor found on one thread visible to others; two threads racing only
     * repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SimpleExclusion>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SimpleExclusion").append(')')
    }

    override fun fromJson(reader: JsonReader): SimpleExclusion {
        var containsString: String? = null
        var tags: Set<Exclusion.Tag>? = null
        // Starts at 0L rather than null; if the key is absent, mask bit 2 makes the constructor
        // replace it with the current time.
        var timestamp: Long? = 0L
        var type: Exclusion.Type? = null
        // All bits start set, and reading a key clears its bit: 2 for tags, 4 for timestamp, 8 for
        // type. Bits 16 and 32 are never cleared, so both flags always default to false.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> containsString = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("containsString", "contains_string", reader)
                1 -> {
                    tags = setOfTagAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tags", "tags", reader)
                    mask0 = mask0 and 0b11111111111111111111111111111101.toInt()
                }
                2 -> {
                    timestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask0 = mask0 and 0b11111111111111111111111111111011.toInt()
                }
                3 -> {
                    type = typeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0b11111111111111111111111111110111.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped, so extra fields in stored JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The pattern equals -1 with bits 2, 4 and 8 cleared, meaning all three optional keys were
        // read. JSON with only contains_string and type gives ...11110111 instead, so the
        // reflective path runs and fills in empty tags and the current time.
        if (mask0 == 0b11111111111111111111111111110001.toInt()) {
            return SimpleExclusion(
                containsString = containsString ?:
                throw Util.missingProperty("containsString", "contains_string", reader),
                tags = tags as Set<Exclusion.Tag>,
                timestamp = timestamp!!,
                type = type as Exclusion.Type
            )
        }
        // The reflective lookup happens on the first object with a missing key and is then reused.
        val localConstructor: Constructor<SimpleExclusion> = this.constructorRef ?:
        SimpleExclusion::class.java.getDeclaredConstructor(String::class.java,
            Set::class.java, Long::class.javaPrimitiveType, Exclusion.Type::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
        // The two false values are overridden by the always-set bits 16 and 32; the trailing null
        // fills the marker parameter. A missing contains_string throws before the call.
        return localConstructor.newInstance(
            containsString ?: throw Util.missingProperty("containsString", "contains_string", reader),
            tags,
            timestamp,
            type,
            false,
            false,
            mask0,
            null
        )
    }

    /**
     * isDefaultEntry and isLocked are not written, so they are lost after saving and reloading.
     */
    override fun toJson(writer: JsonWriter, value: SimpleExclusion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contains_string")
        stringAdapter.toJson(writer, value.containsString)
        writer.name("tags")
        setOfTagAdapter.toJson(writer, value.tags)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
