/*
 * Reads and writes AppointmentCreationResp as a JSON object with the single key form_url. Other
 * keys are skipped, and a missing or null form_url yields null. No field is required, so fromJson
 * never throws for absent data, while toJson rejects a null object.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AppointmentCreationRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppointmentCreationResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("form_url")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "formUrl")

  /**
   * Capacity 45 fits the 21-character prefix, the 23-character class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("AppointmentCreationResp").append(')')
  }

  override fun fromJson(reader: JsonReader): AppointmentCreationResp {
    var formUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> formUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AppointmentCreationResp(
        formUrl = formUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: AppointmentCreationResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("form_url")
    nullableStringAdapter.toJson(writer, value.formUrl)
    writer.endObject()
  }
}
