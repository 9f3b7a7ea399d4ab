/*
 * Converts PaginationCountResp<T>, a page of results together with the total count, between JSON
 * and Kotlin for Moshi. Each adapter instance serves one item type T, and its list adapter is
 * built from that type when the adapter is created. fromJson requires both count and results and
 * ignores every other key, and toJson writes exactly these two keys.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

/**
 * Moshi passes the type argument of the PaginationCountResp<T> it was asked for in types, so the
 * results list is read with the adapter of that item type.
 */
class PaginationCountRespJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<PaginationCountResp<T>>() {
  /**
   * Moshi passes one Type for each type parameter. Any number other than one fails here with
   * IllegalArgumentException, before types[0] is read below.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * The index of each name here must match the when branches in fromJson, which run from 0 to 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "results")

  /**
   * Int::class.java is the primitive int, so a fractional or out-of-range count fails while it is
   * read and is never truncated.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  private val listOfTAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "results")

  override fun toString(): String = "GeneratedJsonAdapter(PaginationCountResp)"

  override fun fromJson(reader: JsonReader): PaginationCountResp<T> {
    var count: Int? = null
    var results: List<T>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        1 -> results = listOfTAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("results", "results", reader)
        -1 -> {
          // Unknown name (next and previous, for two), skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty page is valid: {"count":0,"results":[]} gives count 0 and an empty list. Leaving
    // out results fails.
    return PaginationCountResp(
        count = count ?: throw Util.missingProperty("count", "count", reader),
        results = results ?: throw Util.missingProperty("results", "results", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaginationCountResp<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("results")
    listOfTAdapter.toJson(writer, value_.results)
    writer.endObject()
  }
}
