/*
 * Converts ServiceResp values to and from JSON with Moshi's streaming reader and writer, using
 * delegate adapters looked up once from the supplied Moshi. Reading takes keys in any order into
 * locals and builds the object only after the closing brace, so required fields are checked at the
 * end. Writing emits the keys in a fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ServiceRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceResp>() {
  /**
   * selectName returns a key's position in this list, so this order must match the branches of
   * fromJson; for example "price" is index 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
      "category", "name", "description", "price", "ordering", "is_appointment")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * javaObjectType asks for a boxed Double, so a JSON null comes back as null instead of failing.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "price")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "ordering")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isAppointment")

  /**
   * Capacity 33 is the exact length: 21 characters of prefix, 11 of the class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ServiceResp").append(')')
    }

  override fun fromJson(reader: JsonReader): ServiceResp {
    reader.beginObject()
    var id: Long? = null
    var type: String? = null
    var category: String? = null
    var name: String? = null
    var description: String? = null
    var price: Double? = null
    var ordering: Int? = null
    var isAppointment: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails at once instead of leaving the local unset; a
        // repeated key keeps its last value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)

        2 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
            "category", reader)

        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        4 -> description = nullableStringAdapter.fromJson(reader)

        5 -> price = nullableDoubleAdapter.fromJson(reader)

        6 -> ordering = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ordering",
            "ordering", reader)

        7 -> isAppointment = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAppointment",
            "is_appointment", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value too keeps the reader aligned, so extra keys from the server are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are reported here; description and price may stay null, so an object
    // with only the six required keys still builds.
    return ServiceResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        category = category ?: throw Util.missingProperty("category", "category", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        price = price,
        ordering = ordering ?: throw Util.missingProperty("ordering", "ordering", reader),
        isAppointment = isAppointment ?: throw Util.missingProperty("isAppointment", "is_appointment",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ServiceResp?) {
    // Null cannot be written here; the message points callers to the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)

    writer.name("type")
    stringAdapter.toJson(writer, value_.type)

    writer.name("category")
    stringAdapter.toJson(writer, value_.category)

    writer.name("name")
    stringAdapter.toJson(writer, value_.name)

    // A null description or price is written as JSON null, which the writer drops along with its
    // name unless it serializes nulls.
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)

    writer.name("price")
    nullableDoubleAdapter.toJson(writer, value_.price)

    writer.name("ordering")
    intAdapter.toJson(writer, value_.ordering)

    writer.name("is_appointment")
    booleanAdapter.toJson(writer, value_.isAppointment)

    writer.endObject()
  }
}
