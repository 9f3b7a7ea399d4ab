/*
 * Reads and writes SocketChatCreatedResp with Moshi. It unwraps or wraps the object under
 * chat_room and hands the contents to the ChatResp adapter taken from the supplied Moshi. The key
 * is required, so it must be present and not null.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocketChatCreatedRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SocketChatCreatedResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chat_room")

  private val chatRespAdapter: JsonAdapter<ChatResp> = moshi.adapter(ChatResp::class.java,
      emptySet(), "chat")

  /**
   * 43 is the exact length: a 21-character prefix, 21 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SocketChatCreatedResp").append(')')
    }

  override fun fromJson(reader: JsonReader): SocketChatCreatedResp {
    reader.beginObject()
    var chat: ChatResp? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors name both the Kotlin property chat and the JSON key chat_room.
        0 -> chat = chatRespAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("chat", "chat_room", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SocketChatCreatedResp(
        chat = chat ?: throw Util.missingProperty("chat", "chat_room", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SocketChatCreatedResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chat_room")
    chatRespAdapter.toJson(writer, value_.chat)

    writer.endObject()
  }
}
