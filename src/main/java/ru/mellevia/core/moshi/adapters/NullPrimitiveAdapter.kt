/*
 * Moshi @FromJson methods for Int, Long, Double, Float and Boolean. Each first passes through
 * skipNull, returning the type's zero when a null was swallowed and reading the value otherwise.
 */
package ru.mellevia.core.moshi.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

/**
 * Reads a JSON null sent for a non-null number or boolean as its default (0, false) instead of
 * failing; other values are read as usual. Writing is left to Moshi's own adapters.
 */
class NullPrimitiveAdapter {

    @FromJson
    fun intFromJson(reader: JsonReader): Int = if (skipNull(reader)) 0 else reader.nextInt()

    @FromJson
    fun longFromJson(reader: JsonReader): Long = if (skipNull(reader)) 0L else reader.nextLong()

    @FromJson
    fun doubleFromJson(reader: JsonReader): Double = if (skipNull(reader)) 0.0 else reader.nextDouble()

    /**
     * JsonReader has no float reader, so the double is narrowed.
     */
    @FromJson
    fun floatFromJson(reader: JsonReader): Float = if (skipNull(reader)) 0f else reader.nextDouble().toFloat()

    @FromJson
    fun booleanFromJson(reader: JsonReader): Boolean = if (skipNull(reader)) false else reader.nextBoolean()

    /** Consumes a null, telling whether there was one. */
    private fun skipNull(reader: JsonReader): Boolean {
        if (reader.peek() != JsonReader.Token.NULL) return false
        // peek only looks; without consuming the null, the reader would stay on it for the next
        // read.
        reader.nextNull<Any>()
        return true
    }
}
