/*
 * Reads and writes SocketTypeResp as a JSON object holding a type string. Unknown keys are
 * skipped, and a missing or null type throws. The string is not checked against
 * SocketTypeResp.Type, so any text is accepted.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocketTypeRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SocketTypeResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Capacity 36 equals the length of "GeneratedJsonAdapter(SocketTypeResp)", so the builder never
   * grows.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SocketTypeResp").append(')') }

  override fun fromJson(reader: JsonReader): SocketTypeResp {
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // unexpectedNull covers {"type": null}; a missing key instead reaches missingProperty
            // after endObject.
            type = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("type", "type", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SocketTypeResp(
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  /**
   * A non-null value is required; callers writing nullable values need the nullSafe wrapper named
   * in the message.
   */
  override fun toJson(writer: JsonWriter, value_: SocketTypeResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
