/*
 * Turns MelbevexResp into a JSON object and back, handing each value to a Moshi adapter fetched
 * once at construction. fromJson accepts the keys in any order and collects them in nullable
 * locals. It builds the object only after the closing brace, and fails if either key is absent or
 * null. toJson always writes user_id then user_name.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MelbevexRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MelbevexResp>() {
  /**
   * selectName returns an index into this list, so branch 0 is user_id and 1 is user_name;
   * reordering the list requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "user_name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userName")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MelbevexResp").append(')') }

  override fun fromJson(reader: JsonReader): MelbevexResp {
    var userId: Long? = null
    var userName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id",
                reader)
        }
        1 -> {
            userName = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("userName", "user_name", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader positioned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key repeated in the input keeps its last value.
    return MelbevexResp(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        userName = userName ?: throw Util.missingProperty("userName", "user_name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MelbevexResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    longAdapter.toJson(writer, value_.userId)
    writer.name("user_name")
    stringAdapter.toJson(writer, value_.userName)
    writer.endObject()
  }
}
