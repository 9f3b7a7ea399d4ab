/*
 * Reads and writes SocketMsgTextReq as a JSON object holding the single string member "text". It
 * serves as the nested "message" value of SocketMsgReq. Unknown members are skipped, and a missing
 * or null "text" raises an error.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocketMsgTextReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocketMsgTextReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "text")

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("SocketMsgTextReq").append(')')
        }

    override fun fromJson(reader: JsonReader): SocketMsgTextReq {
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for "text" throws here instead of leaving the field unset; a
                // repeated member keeps its last value.
                0 -> text = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Building waits until after endObject, so {} is consumed in full and then fails with a
        // missing "text" error.
        return SocketMsgTextReq(
                text = text ?: throw Util.missingProperty("text", "text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SocketMsgTextReq?) {
        // The adapter never writes a JSON null; callers must wrap it with nullSafe() for nullable
        // values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        this.stringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }
}
