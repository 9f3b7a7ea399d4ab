/*
 * Reads and writes SocketChatMsgResp with Moshi, passing the object under the required message key
 * to the ChatMsgResp adapter from the supplied Moshi. Other keys are skipped when reading, while a
 * missing or null message fails the parse.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocketChatMsgRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SocketChatMsgResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val chatMsgRespAdapter: JsonAdapter<ChatMsgResp> = moshi.adapter(ChatMsgResp::class.java,
      emptySet(), "message")

  /**
   * 39 is the exact length: a 21-character prefix, 17 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SocketChatMsgResp").append(')')
    }

  override fun fromJson(reader: JsonReader): SocketChatMsgResp {
    reader.beginObject()
    var message: ChatMsgResp? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = chatMsgRespAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("message", "message", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before the check below, which leaves the reader just past this
    // object.
    reader.endObject()
    return SocketChatMsgResp(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SocketChatMsgResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    chatMsgRespAdapter.toJson(writer, value_.message)

    writer.endObject()
  }
}
