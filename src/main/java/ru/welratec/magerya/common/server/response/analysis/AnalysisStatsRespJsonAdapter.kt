/*
 * Converts AnalysisStatsResp to and from a JSON object with required keys assigned and submitted,
 * sharing one Moshi Long adapter for both. fromJson fills locals by key index, skips unknown keys
 * and builds the object only after endObject. toJson writes both keys in a fixed order.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
internal class AnalysisStatsRespJsonAdapter(moshi: Moshi) :
  JsonAdapter<AnalysisStatsResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("assigned", "submitted")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "assigned")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AnalysisStatsResp").append(')')
    }

  override fun fromJson(reader: JsonReader): AnalysisStatsResp {
    var assigned: Long? = null
    var submitted: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws at once and names the key, while an absent key is caught
          // later at construction.
          assigned = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assigned",
              "assigned", reader)
        }
        1 -> {
          submitted = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("submitted",
              "submitted", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName consumes the unmatched key first, then skipValue drops its whole value,
          // nested or not.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"assigned": 3} leaves submitted null, so missingProperty throws rather than
    // defaulting to zero.
    return AnalysisStatsResp(
        assigned = assigned ?: throw Util.missingProperty("assigned", "assigned", reader),
        submitted = submitted ?: throw Util.missingProperty("submitted", "submitted",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AnalysisStatsResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assigned")
    longAdapter.toJson(writer, value_.assigned)
    writer.name("submitted")
    longAdapter.toJson(writer, value_.submitted)
    writer.endObject()
  }
}
