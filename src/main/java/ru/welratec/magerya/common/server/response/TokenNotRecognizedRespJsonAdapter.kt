/*
 * Maps the JSON key registration_token to the token property of TokenNotRecognizedResp in both
 * directions, using one String adapter from Moshi. fromJson ignores other keys and throws if
 * registration_token is missing or null. toJson writes only that key, so input keys other than
 * registration_token are not carried through a round trip.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenNotRecognizedRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TokenNotRecognizedResp>() {
  /**
   * The JSON name differs from the property name, so both appear in the error messages below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("registration_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * Capacity 44 equals the length of the finished text.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TokenNotRecognizedResp").append(')') }

  override fun fromJson(reader: JsonReader): TokenNotRecognizedResp {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            token = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("token", "registration_token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TokenNotRecognizedResp(
        token = token ?: throw Util.missingProperty("token", "registration_token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TokenNotRecognizedResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("registration_token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
