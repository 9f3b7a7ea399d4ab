/*
 * Reads and writes DocumentResp as a JSON object with the keys document and verbose_filename, both
 * through one shared String adapter. fromJson collects the values in any order, skips unknown keys
 * and throws when either value is null or absent. toJson writes both keys in that fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DocumentRespJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentResp>() {
  /**
   * The position of each key in this list is the index selectName returns, so it must stay aligned
   * with the 0 and 1 branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("document",
      "verbose_filename")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "document")

  override fun fromJson(reader: JsonReader): DocumentResp {
    var document: String? = null
    var verboseFilename: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          document = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("document", "document", reader)
        }
        1 -> {
          verboseFilename = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("verboseFilename", "verbose_filename", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The check runs only after endObject, so a body such as {"document":"x"} is read fully and
    // then fails for verbose_filename.
    return DocumentResp(document ?: throw Util.missingProperty("document", "document", reader),
        verboseFilename ?: throw Util.missingProperty("verboseFilename", "verbose_filename",
            reader))
  }

  override fun toJson(writer: JsonWriter, value_: DocumentResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("document")
    stringAdapter.toJson(writer, value_.document)
    writer.name("verbose_filename")
    stringAdapter.toJson(writer, value_.verboseFilename)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity of 34 equals the length of GeneratedJsonAdapter(DocumentResp).
    return StringBuilder(34).append("GeneratedJsonAdapter(").append("DocumentResp").append(')')
        .toString()
  }
}
