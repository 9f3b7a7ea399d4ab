/*
 * Reads and writes SocketChatUpdatedResp as a JSON object whose only known key, chat_room, is
 * parsed by the ChatResp adapter that Moshi supplies. fromJson skips every other key and throws
 * when chat_room is missing or explicitly null. toJson writes that one key.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocketChatUpdatedRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SocketChatUpdatedResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chat_room")

  /**
   * The nested chat object is parsed entirely by this adapter, so its rules decide what a valid
   * chat_room value is.
   */
  private val chatRespAdapter: JsonAdapter<ChatResp> = moshi.adapter(ChatResp::class.java,
      emptySet(), "chat")

  /**
   * Capacity 43 matches the finished text's length, so the builder never grows.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SocketChatUpdatedResp").append(')') }

  override fun fromJson(reader: JsonReader): SocketChatUpdatedResp {
    var chat: ChatResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            chat = chatRespAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("chat", "chat_room", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SocketChatUpdatedResp(
        chat = chat ?: throw Util.missingProperty("chat", "chat_room", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SocketChatUpdatedResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chat_room")
    chatRespAdapter.toJson(writer, value_.chat)
    writer.endObject()
  }
}
