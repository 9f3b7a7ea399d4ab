/*
 * Reads and writes SmsCodeResp with Moshi, passing each of its two keys to a nullable delegate
 * adapter. Both fields are optional, so no key is required, and a missing or null key leaves that
 * field null.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SmsCodeRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SmsCodeResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "delay")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  /**
   * javaObjectType gives a boxed Int, so a JSON null for delay is accepted.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "delay")

  /**
   * 33 is the exact length: a 21-character prefix, 11 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SmsCodeResp").append(')')
    }

  override fun fromJson(reader: JsonReader): SmsCodeResp {
    reader.beginObject()
    var code: String? = null
    var delay: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = nullableStringAdapter.fromJson(reader)

        1 -> delay = nullableIntAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} yields SmsCodeResp(null, null).
    return SmsCodeResp(
        code = code,
        delay = delay
    )
  }

  override fun toJson(writer: JsonWriter, value_: SmsCodeResp?) {
    // Null input is refused; nullSafe() handles that case.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)

    writer.name("delay")
    nullableIntAdapter.toJson(writer, value_.delay)

    writer.endObject()
  }
}
