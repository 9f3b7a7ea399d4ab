/*
 * Reads and writes EmptyResp, a body with no properties. fromJson accepts any JSON object whatever
 * it holds, and toJson writes {}.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EmptyRespJsonAdapter(
  @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : JsonAdapter<EmptyResp>() {
  override fun toString(): String = "GeneratedJsonAdapter(EmptyResp)"

  /**
   * A JSON value that is not an object, such as null or an array, fails in beginObject.
   */
  override fun fromJson(reader: JsonReader): EmptyResp {
    reader.beginObject()
    // EmptyResp has no properties, so every name in the object is skipped.
    while (reader.hasNext()) {
      reader.skipName()
      reader.skipValue()
    }
    reader.endObject()
    return EmptyResp()
  }

  override fun toJson(writer: JsonWriter, value_: EmptyResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
