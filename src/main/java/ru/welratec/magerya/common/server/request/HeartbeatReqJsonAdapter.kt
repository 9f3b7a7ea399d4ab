/*
 * Maps HeartbeatReq to a JSON object with one "type" key. Reading records in a bitmask whether
 * type appeared. If it did, the plain constructor is used; otherwise a reflectively found
 * constructor applies the "heartbeat" default. Writing always emits type.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HeartbeatReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HeartbeatReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<HeartbeatReq>? = null

  override fun toString(): String = "GeneratedJsonAdapter(HeartbeatReq)"

  override fun fromJson(reader: JsonReader): HeartbeatReq {
    var type: String? = null
    // Bit 0 stands for type; it stays set when the key is absent, telling the defaults constructor
    // to supply "heartbeat".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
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
    // 0xfffffffe is -2, all bits but bit 0, so type was read and is non-null.
    if (mask0 == 0xfffffffe.toInt()) {
      return HeartbeatReq(
        type = type!!
      )
    }
    // Looked up once and cached; concurrent first reads may each perform the lookup.
    val localConstructor: Constructor<HeartbeatReq> = this.constructorRef ?:
        HeartbeatReq::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Here type is null and mask0 is -1, so the passed null is replaced by the default.
    return localConstructor.newInstance(
        type,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: HeartbeatReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
