/*
 * Maps PayCardReq to a JSON object with one "source" key. Reading records in a bitmask whether
 * source appeared. If it did, the plain constructor is used; otherwise a reflectively found
 * constructor applies the "mobile" default. Writing always emits source.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PayCardReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PayCardReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("source")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "source")

  @Volatile
  private var constructorRef: Constructor<PayCardReq>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PayCardReq)"

  override fun fromJson(reader: JsonReader): PayCardReq {
    var source: String? = null
    // Bit 0 stands for source; it stays set when the key is absent, telling the defaults
    // constructor to supply "mobile".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -2, all bits but bit 0, so source was read and is non-null.
    if (mask0 == 0xfffffffe.toInt()) {
      return PayCardReq(
        source = source!!
      )
    }
    // Looked up once and cached; concurrent first reads may each perform the lookup.
    val localConstructor: Constructor<PayCardReq> = this.constructorRef ?:
        PayCardReq::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // Here source is null and mask0 is -1, so the passed null is replaced by the default.
    return localConstructor.newInstance(
        source,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PayCardReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }
}
