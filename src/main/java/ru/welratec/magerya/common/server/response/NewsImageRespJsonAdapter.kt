/*
 * Reads and writes NewsImageResp as a JSON object with a single image key, using a nullable string
 * adapter taken from Moshi at construction. Every other key is skipped on read, so an empty object
 * yields an image of null.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NewsImageRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsImageResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("image")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "image")

    override fun toString(): String {
        // Capacity 35 is the label length: 21, plus 13 for NewsImageResp, plus 1.
        return StringBuilder(35).run {
            append("GeneratedJsonAdapter(").append("NewsImageResp").append(')')
            toString()
        }
    }

    override fun fromJson(reader: JsonReader): NewsImageResp {
        reader.beginObject()
        var image: String? = null
        while (reader.hasNext()) {
            // With one name in options, only 0 (image) or -1 can come back; if image appears
            // twice, the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // image
                    image = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NewsImageResp(
                image = image
        )
    }

    override fun toJson(writer: JsonWriter, value_: NewsImageResp?) {
        // Only a null NewsImageResp is refused; one holding a null image is still written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.endObject()
    }
}
