/*
 * Reads and writes QuestDoctorResp as a JSON object with keys "id" and "webpage", the latter
 * feeding the url property. Reading walks the object once, matching each key against the options
 * table, storing its value and skipping unknown keys; both fields must appear and be non-null, or
 * it throws. Writing emits both keys in fixed order and rejects a null value.
 */
package ru.welratec.magerya.common.server.response.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuestDoctorRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QuestDoctorResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "webpage")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = "GeneratedJsonAdapter(QuestDoctorResp)"

  override fun fromJson(reader: JsonReader): QuestDoctorResp {
    var id: Long? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here; a repeated key overwrites the earlier value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "webpage",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are caught only here, after the whole object is consumed.
    return QuestDoctorResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        url = url ?: throw Util.missingProperty("url", "webpage", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: QuestDoctorResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("webpage")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
