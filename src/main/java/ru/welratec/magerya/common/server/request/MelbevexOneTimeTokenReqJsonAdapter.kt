/*
 * Converts MelbevexOneTimeTokenReq to and from a JSON object with one string member, "key", using
 * Moshi's streaming reader and writer. Reading matches each name against a prebuilt options table,
 * hands the value to Moshi's String adapter, skips unknown members, and builds the object only
 * after the closing brace. Writing emits the same single member.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MelbevexOneTimeTokenReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MelbevexOneTimeTokenReq>() {
    /**
     * The position in this table is what selectName returns, so "key" maps to branch 0 and every
     * other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "key")

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("MelbevexOneTimeTokenReq").append(')')
        }

    override fun fromJson(reader: JsonReader): MelbevexOneTimeTokenReq {
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null is rejected here at once; a repeated "key" member simply
                // overwrites the earlier value.
                0 -> key = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The absence check runs after endObject, so input like {"other":1} is fully consumed and
        // then fails with a missing "key" error.
        return MelbevexOneTimeTokenReq(
                key = key ?: throw Util.missingProperty("key", "key", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MelbevexOneTimeTokenReq?) {
        if (value_ == null) {
            // The adapter itself never writes null; callers needing that must wrap it with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        this.stringAdapter.toJson(writer, value_.key)
        writer.endObject()
    }
}
