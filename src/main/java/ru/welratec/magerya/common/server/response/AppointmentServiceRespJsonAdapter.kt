/*
 * Converts AppointmentServiceResp, one service with its type, name and optional price, to and from
 * JSON for Moshi. fromJson collects the three values from keys in any order and then fails if type
 * or name is absent, and toJson writes them back under the same keys. The Kotlin property
 * serviceName maps to the JSON key name, so the error calls pass both spellings.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppointmentServiceRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppointmentServiceResp>() {
  /**
   * The index of each name here must match the when branches in fromJson, which run from 0 to 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "price")

  /**
   * One String adapter serves both type and name, and its field label names only the first of
   * them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * javaObjectType asks for the boxed Double, whose adapter returns a JSON null as null instead of
   * failing.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "price")

  override fun toString(): String = "GeneratedJsonAdapter(AppointmentServiceResp)"

  override fun fromJson(reader: JsonReader): AppointmentServiceResp {
    var type: String? = null
    var serviceName: String? = null
    var price: Double? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> serviceName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("serviceName", "name", reader)
        // A null value and an absent key both leave price as null.
        2 -> price = nullableDoubleAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {"type":"x","price":100.0} the loop ends with serviceName still null, so building the
    // object stops with missingProperty for name.
    return AppointmentServiceResp(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        serviceName = serviceName ?: throw Util.missingProperty("serviceName", "name", reader),
        price = price
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppointmentServiceResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("name")
    stringAdapter.toJson(writer, value_.serviceName)
    writer.name("price")
    nullableDoubleAdapter.toJson(writer, value_.price)
    writer.endObject()
  }
}
