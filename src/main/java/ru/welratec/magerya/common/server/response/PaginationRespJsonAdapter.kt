/*
 * Converts PaginationResp<T>, one page of items plus its next and previous links, between JSON and
 * Kotlin for Moshi. Only results is required. Either link may be missing or null, and fromJson
 * treats both cases the same. The results list uses the adapter Moshi gives for a List of the
 * single type argument, and toJson writes all three keys in options order.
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
 * Moshi passes the type argument of the PaginationResp<T> it was asked for in types, so the
 * results list is read with the adapter of that item type.
 */
class PaginationRespJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<PaginationResp<T>>() {
  /**
   * Exactly one type argument is allowed. Any other number throws IllegalArgumentException before
   * types[0] is used.
   */
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  /**
   * The index of each name here must match the when branches in fromJson, which run from 0 to 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("results", "next", "previous")

  private val listOfTAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "results")

  /**
   * One nullable adapter reads both links, and each link is kept as the raw string without being
   * parsed.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "next")

  override fun toString(): String = "GeneratedJsonAdapter(PaginationResp)"

  override fun fromJson(reader: JsonReader): PaginationResp<T> {
    var results: List<T>? = null
    var next: String? = null
    var previous: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> results = listOfTAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("results", "results", reader)
        // A null link and an absent key both leave it null: there is no page that way.
        1 -> next = nullableStringAdapter.fromJson(reader)
        2 -> previous = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name (count, for one), skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {"results":[]} alone is a valid page, with empty results and both links null.
    return PaginationResp(
        results = results ?: throw Util.missingProperty("results", "results", reader),
        next = next,
        previous = previous
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaginationResp<T>?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfTAdapter.toJson(writer, value_.results)
    writer.name("next")
    nullableStringAdapter.toJson(writer, value_.next)
    writer.name("previous")
    nullableStringAdapter.toJson(writer, value_.previous)
    writer.endObject()
  }
}
