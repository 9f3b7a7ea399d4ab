/*
 * Converts ArchiveAnalysisItemResp to and from a JSON object with keys name, unit and value, each
 * passed through one nullable String adapter. Since every field is nullable, no key is required
 * and explicit nulls are kept, so fromJson never throws for a missing or null field. Unknown keys
 * are skipped.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class ArchiveAnalysisItemRespJsonAdapter(moshi: Moshi) :
  JsonAdapter<ArchiveAnalysisItemResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "unit", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ArchiveAnalysisItemResp").append(')')
    }

  override fun fromJson(reader: JsonReader): ArchiveAnalysisItemResp {
    var name: String? = null
    var unit: String? = null
    var value_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          unit = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          value_ = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"unit": "mg", "extra": 1} yields name = null, unit = "mg", value = null.
    return ArchiveAnalysisItemResp(
        name = name,
        unit = unit,
        value = value_
    )
  }

  override fun toJson(writer: JsonWriter, value_: ArchiveAnalysisItemResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields go to the writer's nullValue through the nullable adapter, and the writer's null
    // setting decides whether the key appears.
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
