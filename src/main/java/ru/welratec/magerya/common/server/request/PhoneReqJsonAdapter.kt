/*
 * Reads and writes PhoneReq as a JSON object with four string members: phone, key, timestamp and
 * hash. During reading each field stays null until its member is seen; unknown members are
 * skipped, and the object is built only after endObject, when each absent field raises a
 * missing-property error. Writing emits all four members in a fixed order.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PhoneReq>() {
    /**
     * Indices 0 to 3 here match the branches of the when in fromJson, so reordering this list
     * requires reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "key", "timestamp", "hash")

    /**
     * A single String adapter serves all four fields, since they share a type and carry no
     * qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "phone")

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("PhoneReq").append(')')
        }

    override fun fromJson(reader: JsonReader): PhoneReq {
        var phone: String? = null
        var key: String? = null
        var timestamp: String? = null
        var hash: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Members may arrive in any order; a duplicate name keeps its last value.
            when (reader.selectName(this.options)) {
                0 -> phone = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
                        reader)
                1 -> key = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                2 -> timestamp = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                        "timestamp", reader)
                3 -> hash = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hash", "hash", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, even a nested object or array, are
                    // consumed so the loop stays aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so when both phone and hash are absent the error names
        // phone.
        return PhoneReq(
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                key = key ?: throw Util.missingProperty("key", "key", reader),
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                hash = hash ?: throw Util.missingProperty("hash", "hash", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PhoneReq?) {
        // Null input is refused instead of writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        this.stringAdapter.toJson(writer, value_.phone)
        writer.name("key")
        this.stringAdapter.toJson(writer, value_.key)
        writer.name("timestamp")
        this.stringAdapter.toJson(writer, value_.timestamp)
        writer.name("hash")
        this.stringAdapter.toJson(writer, value_.hash)
        writer.endObject()
    }
}
