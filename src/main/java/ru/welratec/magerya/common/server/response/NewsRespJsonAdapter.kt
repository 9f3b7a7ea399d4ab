/*
 * Converts between JSON news objects and NewsResp over the keys id, name, image, created and
 * short_description. The delegate adapters come from the Moshi instance once, at construction.
 * fromJson gathers each key's value into local variables and builds the object after the closing
 * brace, while toJson writes the keys back in the same fixed order. Image is the only field
 * allowed to be null or missing; the rest fail the read with an exception.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsResp>() {
    /**
     * Each name's position here is its case number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "image", "created",
            "short_description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * One adapter serves name, created and short_description; "name" is only the label passed to
     * Moshi.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "image")

    override fun toString(): String {
        // Capacity 30 is the label length: 21, plus 8 for NewsResp, plus 1.
        return StringBuilder(30).run {
            append("GeneratedJsonAdapter(").append("NewsResp").append(')')
            toString()
        }
    }

    override fun fromJson(reader: JsonReader): NewsResp {
        reader.beginObject()
        var id: Long? = null
        var name: String? = null
        var image: String? = null
        var created: String? = null
        var shortDescription: String? = null
        while (reader.hasNext()) {
            // Unlisted keys give -1 and are skipped; a repeated key overwrites its earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null fails here, apart from the missing-key check made
                    // after the loop.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    // name
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                // There is no null check, so image stays null when the key is absent or set to
                // null.
                2 -> {
                    // image
                    image = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    // created
                    created = stringAdapter.fromJson(reader)
                    if (created == null) {
                        throw Util.unexpectedNull("created", "created", reader)
                    }
                }
                4 -> {
                    // short_description
                    shortDescription = stringAdapter.fromJson(reader)
                    if (shortDescription == null) {
                        throw Util.unexpectedNull("shortDescription", "short_description",
                                reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required field still null means its key never appeared; for example
        // {"id":1,"name":"a"} fails on created, the first one missing in this order.
        return NewsResp(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                image = image,
                created = created ?: throw Util.missingProperty("created", "created", reader),
                shortDescription = shortDescription ?: throw Util.missingProperty(
                        "shortDescription", "short_description", reader)
        )
    }

    /**
     * Refuses a null value; wrap this adapter with nullSafe to write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: NewsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("image")
        // Whether a null image shows up as a key depends on the writer's serialize-nulls setting.
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        writer.name("short_description")
        stringAdapter.toJson(writer, value_.shortDescription)
        writer.endObject()
    }
}
