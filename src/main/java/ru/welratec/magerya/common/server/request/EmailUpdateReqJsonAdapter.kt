/*
 * Reads and writes EmailUpdateReq as a JSON object with a single "email" key, skipping any other
 * keys. The email has no default, so a missing key fails after the object ends and an explicit
 * null fails at once.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmailUpdateReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EmailUpdateReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "email")

  override fun toString(): String = "GeneratedJsonAdapter(EmailUpdateReq)"

  override fun fromJson(reader: JsonReader): EmailUpdateReq {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here immediately, unlike an absent key, which is only caught when
          // the object is constructed below.
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EmailUpdateReq(
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  /**
   * Only non-null values can be written; a null throws, and the message points to nullSafe for
   * nullable cases.
   */
  override fun toJson(writer: JsonWriter, value_: EmailUpdateReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
