/*
 * Converts between JSON news-detail objects and NewsDetailResp over the keys id, name, image,
 * created, short_description, description and images. The delegate adapters are taken from the
 * Moshi instance once, at construction, and reused for every read and write. fromJson gathers each
 * key's value into a local variable and builds the object only after the closing brace. toJson
 * writes the same keys in one fixed order. Only image may be null or absent; any other field that
 * is null or missing fails the read with an exception.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NewsDetailRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsDetailResp>() {
    /**
     * Each name's position in this table is its case number in fromJson, so reordering the names
     * means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "image", "created",
            "short_description", "description", "images")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "id")

    /**
     * This one adapter serves name, created, short_description and description; "name" is only the
     * label passed to Moshi.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "image")

    /**
     * Handles the images array as a List of NewsImageResp and hands each element to the adapter
     * Moshi supplies for that class.
     */
    private val listOfNewsImageRespAdapter: JsonAdapter<List<NewsImageResp>> =
            moshi.adapter<List<NewsImageResp>>(Types.newParameterizedType(List::class.java,
            NewsImageResp::class.java), emptySet(), "images")

    override fun toString(): String {
        // Capacity 36 is the exact label length: 21 for GeneratedJsonAdapter( plus 14 for
        // NewsDetailResp plus 1 for the closing parenthesis.
        return StringBuilder(36).run {
            append("GeneratedJsonAdapter(").append("NewsDetailResp").append(')')
            toString()
        }
    }

    override fun fromJson(reader: JsonReader): NewsDetailResp {
        reader.beginObject()
        var id: Long? = null
        var name: String? = null
        var image: String? = null
        var created: String? = null
        var shortDescription: String? = null
        var description: String? = null
        var images: List<NewsImageResp>? = null
        while (reader.hasNext()) {
            // selectName returns a key's index in options, or -1 for an unlisted key; a key
            // repeated in the input overwrites its earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // id
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null for a required field fails here at once, naming both
                    // the Kotlin property and the JSON key.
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
                5 -> {
                    // description
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                }
                6 -> {
                    // images
                    images = listOfNewsImageRespAdapter.fromJson(reader)
                    if (images == null) {
                        throw Util.unexpectedNull("images", "images", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown value is skipped whole, whether scalar, array or object, so the
                    // loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field still null here never appeared in the input, and the first one missing
        // in this order raises the error; for example {"id":1,"name":"a"} fails on created.
        return NewsDetailResp(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                image = image,
                created = created ?: throw Util.missingProperty("created", "created", reader),
                shortDescription = shortDescription ?: throw Util.missingProperty(
                        "shortDescription", "short_description", reader),
                description = description ?: throw Util.missingProperty("description",
                        "description", reader),
                images = images ?: throw Util.missingProperty("images", "images", reader)
        )
    }

    /**
     * Refuses a null value; wrap this adapter with nullSafe to write JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: NewsDetailResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("image")
        // The only field that may be written as null.
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        writer.name("short_description")
        stringAdapter.toJson(writer, value_.shortDescription)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("images")
        listOfNewsImageRespAdapter.toJson(writer, value_.images)
        writer.endObject()
    }
}
