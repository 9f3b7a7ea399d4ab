/*
 * Converts between JSON and AgreementDocumentResp, and applies the data class's default values to
 * keys that are absent. fromJson records in a bit mask which of the three keys it saw. When all
 * three were present, it calls the constructor directly. Otherwise it calls a constructor that
 * also takes the mask and fills in the defaults. That constructor is found by reflection once and
 * kept in constructorRef for later calls.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AgreementDocumentRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgreementDocumentResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "name", "document")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "key")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<AgreementDocumentResp>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AgreementDocumentResp").append(')')
  }

  override fun fromJson(reader: JsonReader): AgreementDocumentResp {
    var key: String? = null
    var name: String? = null
    var document: String? = null
    // Starts with every bit set, and each key that is read clears its own bit (key 1, name 2,
    // document 4), so a bit that stays set means that parameter takes its default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          key = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask = mask and 2.inv()
        }
        2 -> {
          document = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("document",
              "document", reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is -1 with its low three bits cleared, which means all three keys were read, so
    // the casts below cannot meet a null name or document.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AgreementDocumentResp(
          key = key,
          name = name as String,
          document = document as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<AgreementDocumentResp>? = this.constructorRef
      if (localConstructor == null) {
        localConstructor = AgreementDocumentResp::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Example: {"name":"A"} leaves mask 0xfffffffd, so key and document are passed as null and
      // replaced by their "" defaults; an explicit "key":null instead clears the 1 bit and keeps
      // null.
      return localConstructor.newInstance(
          key,
          name,
          document,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AgreementDocumentResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("document")
    stringAdapter.toJson(writer, value.document)
    writer.endObject()
  }
}
