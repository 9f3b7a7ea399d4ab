/*
 * Converts AnalysisItemResp to and from a JSON object keyed id, code and name, using Moshi
 * adapters fetched once at construction. fromJson rejects explicit nulls, skips unknown keys and
 * records in mask0 whether name arrived. A missing id or code throws, while a missing name sends
 * construction through a cached reflective constructor so the class's default for name applies.
 * toJson writes the three keys in a fixed order.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
internal class AnalysisItemRespJsonAdapter(moshi: Moshi) :
  JsonAdapter<AnalysisItemResp>() {
  /**
   * The option indices 0, 1 and 2 are the branch numbers in fromJson, so any reordering of keys
   * here must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "code")

  @Volatile
  private var constructorRef: Constructor<AnalysisItemResp>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AnalysisItemResp").append(')')
    }

  override fun fromJson(reader: JsonReader): AnalysisItemResp {
    var id: Long? = null
    var code: String? = null
    var name: String? = null
    // Every bit starts set, and reading name clears bit 2 (value 4), so -1 becomes 0xfffffffb; a
    // bit still set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
              reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality means name was read as non-null, which is why name!! below cannot fail.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AnalysisItemResp(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          code = code ?: throw Util.missingProperty("code", "code", reader),
          name = name!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AnalysisItemResp> = this.constructorRef ?:
          AnalysisItemResp::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask and a null marker fill the two trailing parameters. The constructor lookup is
      // cached in constructorRef, and two threads racing here only repeat the lookup.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
          name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AnalysisItemResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
