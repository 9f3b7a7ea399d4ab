/*
 * Reads and writes ErrorType1Resp, a JSON object whose error_code may be null and whose errors map
 * each key to a list of strings. fromJson accepts the keys in any order and skips others. The
 * errors value must be present and non-null, while a missing or null error_code just leaves
 * errorCode null. toJson writes both keys through the same adapters.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ErrorType1RespJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorType1Resp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error_code", "errors")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorCode")

  /**
   * The adapter is built from Map and List type tokens so Moshi can choose the nested adapters;
   * for example, {"lastname":["a","b"]} becomes a one-entry map holding a two-item list.
   */
  private val mapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "errors")

  override fun fromJson(reader: JsonReader): ErrorType1Resp {
    var errorCode: String? = null
    var errors: Map<String, List<String>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here, unlike for errors, because errorCode is nullable.
          errorCode = nullableStringAdapter.fromJson(reader)
        }
        1 -> {
          errors = mapOfStringListOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("errors", "errors", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorType1Resp(errorCode, errors ?: throw Util.missingProperty("errors", "errors",
        reader))
  }

  override fun toJson(writer: JsonWriter, value_: ErrorType1Resp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_code")
    nullableStringAdapter.toJson(writer, value_.errorCode)
    writer.name("errors")
    mapOfStringListOfStringAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  override fun toString(): String {
    return StringBuilder(36).append("GeneratedJsonAdapter(").append("ErrorType1Resp").append(')')
        .toString()
  }
}
