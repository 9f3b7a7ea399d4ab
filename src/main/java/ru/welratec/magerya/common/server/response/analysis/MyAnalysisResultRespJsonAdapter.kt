/*
 * Converts MyAnalysisResultResp to and from a JSON object with id, analysis_name and items keys.
 * Three delegate adapters, obtained from Moshi at construction, handle the values. fromJson
 * gathers keys in any order into nullable locals and skips unknown ones. toJson writes the three
 * keys in a fixed order. All three fields must be present and non-null.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MyAnalysisResultRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyAnalysisResultResp>() {
  /**
   * selectName returns 0, 1 or 2 following this order, matching the when branches; -1 means a key
   * not in the list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "analysis_name", "items")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val listOfArchiveAnalysisItemRespAdapter:
      JsonAdapter<List<ArchiveAnalysisItemResp>> =
      moshi.adapter<List<ArchiveAnalysisItemResp>>(Types.newParameterizedType(List::class.java,
      ArchiveAnalysisItemResp::class.java), emptySet(), "items")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MyAnalysisResultResp").append(')')
  }

  override fun fromJson(reader: JsonReader): MyAnalysisResultResp {
      var id: Long? = null
      var name: String? = null
      var items: List<ArchiveAnalysisItemResp>? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // An id sent as JSON null throws here, while a missing id is caught only after the
              // loop.
              0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                  reader)
              1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                  "analysis_name", reader)
              2 -> items = listOfArchiveAnalysisItemRespAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("items", "items", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // The required checks run in declaration order, so when both id and analysis_name are
      // missing, the error names id.
      return MyAnalysisResultResp(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "analysis_name", reader),
          items = items ?: throw Util.missingProperty("items", "items", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: MyAnalysisResultResp?) {
      if (value_ == null) {
          // Null input is refused rather than written as JSON null.
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      longAdapter.toJson(writer, value_.id)
      writer.name("analysis_name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("items")
      // An empty items list is written as an empty JSON array, which fromJson accepts again.
      listOfArchiveAnalysisItemRespAdapter.toJson(writer, value_.items)
      writer.endObject()
  }
}
