/*
 * Reads and writes ArchiveAnalysisResultResp as a JSON object with analysis_name and items keys.
 * At construction it fetches a string adapter and a List adapter for the item type from Moshi.
 * fromJson collects keys in any order, skips unknown ones, then checks that both were set. Both
 * fields are required and non-null in either direction.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ArchiveAnalysisResultRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchiveAnalysisResultResp>() {
  /**
   * Index 0 maps to name and index 1 to items in the when below, so the order here and there must
   * agree.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("analysis_name", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * Types.newParameterizedType builds List<ArchiveAnalysisItemResp> at runtime, because the List
   * class literal alone would lose the element type.
   */
  private val listOfArchiveAnalysisItemRespAdapter:
      JsonAdapter<List<ArchiveAnalysisItemResp>> =
      moshi.adapter<List<ArchiveAnalysisItemResp>>(Types.newParameterizedType(List::class.java,
      ArchiveAnalysisItemResp::class.java), emptySet(), "items")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ArchiveAnalysisResultResp").append(')')
  }

  override fun fromJson(reader: JsonReader): ArchiveAnalysisResultResp {
      var name: String? = null
      var items: List<ArchiveAnalysisItemResp>? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                  "analysis_name", reader)
              // An empty JSON array is accepted and gives an empty list; only null is rejected.
              1 -> items = listOfArchiveAnalysisItemRespAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("items", "items", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // If analysis_name never appeared, missingProperty is thrown here even when items was read.
      return ArchiveAnalysisResultResp(
          name = name ?: throw Util.missingProperty("name", "analysis_name", reader),
          items = items ?: throw Util.missingProperty("items", "items", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: ArchiveAnalysisResultResp?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("analysis_name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("items")
      listOfArchiveAnalysisItemRespAdapter.toJson(writer, value_.items)
      writer.endObject()
  }
}
