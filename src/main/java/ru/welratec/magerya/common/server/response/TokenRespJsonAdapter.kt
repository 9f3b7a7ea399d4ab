/*
 * Converts TokenResp to and from a JSON object with a single token string, fetching the String
 * adapter from Moshi once. fromJson reads keys in any order, skips unknown ones and keeps the last
 * token if it repeats. It throws when the key is missing or null. toJson writes just that key.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TokenResp").append(')') }

  override fun fromJson(reader: JsonReader): TokenResp {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // Both names passed are token because the property and the JSON key match.
            token = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("token", "token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TokenResp(
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TokenResp?) {
    // Null input is rejected rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
