/*
 * Reads and writes SocketMsgReq as a JSON object with a string "type" and a nested object
 * "message". The nested value is handed to the SocketMsgTextReq adapter obtained from the same
 * Moshi instance, so the outer and inner objects are each parsed by their own adapter in one pass
 * over the reader. Fields stay null until seen, and missing ones fail only after the closing
 * brace.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocketMsgReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SocketMsgReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "type")

    /**
     * Moshi resolves this adapter once at construction; the nested type's own adapter is therefore
     * reused for every message.
     */
    private val socketMsgTextReqAdapter: JsonAdapter<SocketMsgTextReq> =
            moshi.adapter<SocketMsgTextReq>(SocketMsgTextReq::class.java, emptySet(), "message")

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("SocketMsgReq").append(')')
        }

    override fun fromJson(reader: JsonReader): SocketMsgReq {
        var type: String? = null
        var message: SocketMsgTextReq? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "type" and index 1 is "message", following the options table above.
            when (reader.selectName(this.options)) {
                0 -> type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // The delegate consumes the nested object including its braces, leaving the reader
                // positioned at the next outer member.
                1 -> message = this.socketMsgTextReqAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                        "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required; e.g. {"type":"x"} ends in a missing "message" error.
        return SocketMsgReq(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SocketMsgReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("message")
        // The inner adapter writes the nested object at this position, so the output is
        // {"type":...,"message":{...}}.
        this.socketMsgTextReqAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
