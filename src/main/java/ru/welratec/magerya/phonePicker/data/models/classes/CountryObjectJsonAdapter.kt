/*
 * Converts CountryObject to and from a JSON object with the string fields code, iso2 and name. All
 * three fields share one Moshi String adapter. Reading walks the object key by key, matching each
 * name against a prebuilt option list and skipping unknown keys. Writing emits the three fields in
 * a fixed order. Both directions reject null: a null field value or a null object throws. A
 * missing field throws only after the whole object has been read.
 */
package ru.welratec.magerya.phonepicker.data.models.classes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountryObjectJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryObject>() {

    /**
     * The positions 0, 1 and 2 here are the cases matched in fromJson, so this order must stay in
     * step with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "iso2",
        "name"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "code"
    )

    override fun fromJson(reader: JsonReader): CountryObject {
        var code: String? = null
        var iso2: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, which falls through to the else
            // branch.
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code",
                    "code",
                    reader
                )
                1 -> iso2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "iso2",
                    "iso2",
                    reader
                )
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing-key checks run only after endObject, so an input like {"code":"7"} reads fully
        // and then fails on iso2.
        return CountryObject(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            iso2 = iso2 ?: throw Util.missingProperty("iso2", "iso2", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CountryObject?
    ) {
        // Null is refused rather than written as JSON null, so nullable callers must wrap this
        // adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)

        writer.name("iso2")
        stringAdapter.toJson(writer, value.iso2)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"CountryObject"})"
    }
}
