/*
 * Converts ChatMsgReq to and from JSON, where the Kotlin properties chatId and msg appear under
 * the keys "chat_room_id" and "text". fromJson reads the keys in any order, skips unknown keys,
 * and requires both fields to be present and non-null. toJson writes the room id as a JSON number,
 * followed by the text.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatMsgReqJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMsgReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("chat_room_id",
        "text")

    /**
     * The third argument is the Kotlin property name; Moshi uses it when reporting errors from
     * this adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "chatId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "msg")

    override fun fromJson(reader: JsonReader): ChatMsgReq {
        var chatId: Long? = null
        var msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Error messages name both the Kotlin property and the JSON key, so a null
                // "chat_room_id" is reported as chatId (chat_room_id).
                0 -> chatId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatId",
                        "chat_room_id", reader)
                // If a key appears twice, the later value overwrites the earlier one.
                1 -> msg = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg",
                        "text", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are caught only here, after the object is fully consumed, so the reader
        // position in the error is the end of the object.
        return ChatMsgReq(
                chatId = chatId ?: throw Util.missingProperty("chatId", "chat_room_id", reader),
                msg = msg ?: throw Util.missingProperty("msg", "text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatMsgReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chat_room_id")
        this.longAdapter.toJson(writer, value_.chatId)
        writer.name("text")
        this.stringAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }

    /**
     * The capacity 32 is 21 for "GeneratedJsonAdapter(", plus 10 for "ChatMsgReq", plus 1 for ")".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(")
        append("ChatMsgReq")
        append(')')
    }
}
