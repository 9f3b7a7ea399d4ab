/*
 * Converts ErrorType2Resp to and from JSON with Moshi, mapping the keys error_code and errors onto
 * its two properties. fromJson reads the object in one pass, sends each key to a delegate adapter
 * by its index in options, keeps the results in locals, and builds the object only after
 * endObject. The errors key must be present and non-null, while error_code may be absent or null.
 * toJson writes both keys in a fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ErrorType2RespJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorType2Resp>() {
  /**
   * The order here sets the indices that selectName returns (0 for error_code, 1 for errors), so
   * reordering it means changing the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error_code", "errors")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "errorCode")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "errors")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ErrorType2Resp").append(')')
  }

  public override fun fromJson(reader: JsonReader): ErrorType2Resp {
    var errorCode: String? = null
    var errors: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorCode = nullableStringAdapter.fromJson(reader)
        // A JSON null for errors fails right here, naming both the property and the key, instead
        // of waiting for the missing-property check.
        1 -> errors = mapOfStringStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("errors", "errors", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name and then the whole value, however deeply nested, leaves the reader
          // at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If errors never appeared it is still null here and is reported as missing; a repeated key
    // keeps its last value.
    return ErrorType2Resp(
        errorCode = errorCode,
        errors = errors ?: throw Util.missingProperty("errors", "errors", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ErrorType2Resp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error_code")
    nullableStringAdapter.toJson(writer, value_.errorCode)
    writer.name("errors")
    mapOfStringStringAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }
}
