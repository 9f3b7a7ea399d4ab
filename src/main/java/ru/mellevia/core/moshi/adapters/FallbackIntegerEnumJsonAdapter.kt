/*
 * Maps enums to and from integer ordinals while still accepting names, and supplies a factory that
 * installs this for every unqualified enum type. Reads branch on the next token, and both read
 * branches end in fallbackFor when no constant matches.
 */
package ru.mellevia.core.moshi.adapters

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

/**
 * An enum sent as an integer: the constant's ordinal. A number no constant has (or a name no
 * constant has, when the server sends a string) reads as the enum's UNKNOWN constant if it has
 * one; an enum without one fails on it as Moshi's own adapter would.
 */
class FallbackIntegerEnumJsonAdapter(private val enumType: Class<out Enum<*>>) : JsonAdapter<Enum<*>>() {

    /**
     * Kept in declaration order, so an index equals an ordinal and the number 1 reads as the
     * second constant.
     */
    private val constants: Array<out Enum<*>> = enumType.enumConstants
    private val fallback: Enum<*>? = constants.firstOrNull { it.name == FALLBACK_NAME }

    override fun fromJson(reader: JsonReader): Enum<*>? {
        return when (reader.peek()) {
            JsonReader.Token.NULL -> reader.nextNull()
            JsonReader.Token.NUMBER -> {
                // Taken before nextInt moves the reader, so an error names the field that held the
                // bad value.
                val path = reader.path
                val ordinal = reader.nextInt()
                // For constants A, B, UNKNOWN: 1 reads B, while 7 or -1 reads UNKNOWN.
                constants.getOrNull(ordinal) ?: fallbackFor(ordinal.toString(), path)
            }
            else -> {
                val path = reader.path
                val name = reader.nextString()
                // A string matches a constant's @Json name when it has one, else its Kotlin name.
                constants.firstOrNull { jsonName(it) == name } ?: fallbackFor(name, path)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Enum<*>?) {
        // Always writes the ordinal, even for a value read from a name; UNKNOWN writes its own
        // ordinal, 2 in the example above.
        if (value == null) writer.nullValue() else writer.value(value.ordinal)
    }

    /**
     * Without an UNKNOWN constant, an enum {A, B} given 5 throws, listing [0, 1] and the reader's
     * path.
     */
    private fun fallbackFor(value: String, path: String): Enum<*> =
        fallback ?: throw JsonDataException(
            "Expected one of ${constants.map { it.ordinal }} for ${enumType.name} but was $value at path $path"
        )

    private fun jsonName(constant: Enum<*>): String =
        enumType.getField(constant.name).getAnnotation(Json::class.java)?.name ?: constant.name

    override fun toString() = "FallbackIntegerEnumJsonAdapter(${enumType.name})"

    companion object {
        private const val FALLBACK_NAME = "UNKNOWN"

        /** Gives this adapter for every enum type, in place of Moshi's by-name one. */
        val ADAPTER_FACTORY: JsonAdapter.Factory = JsonAdapter.Factory { type, annotations, _ ->
            if (annotations.isNotEmpty()) return@Factory null
            // Qualified requests are left to other adapters; getRawType turns a parameterized or
            // other Type into its class before the enum test.
            val rawType = Types.getRawType(type)
            if (!rawType.isEnum) return@Factory null
            @Suppress("UNCHECKED_CAST")
            FallbackIntegerEnumJsonAdapter(rawType as Class<out Enum<*>>)
        }
    }
}
