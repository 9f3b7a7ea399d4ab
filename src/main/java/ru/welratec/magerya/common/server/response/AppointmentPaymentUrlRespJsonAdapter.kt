/*
 * Converts AppointmentPaymentUrlResp to and from a JSON object whose only known key is "form_url".
 * Reading keeps the last value seen for that key and skips every other name with its value. It
 * then builds the object after endObject, so a missing key and an explicit null fail with
 * different errors. Writing emits exactly one key.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppointmentPaymentUrlRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppointmentPaymentUrlResp>() {

    /**
     * Index 0 in this list is the branch fromJson takes for "form_url".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "form_url"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "formUrl"
    )

    override fun toString(): String =
        "GeneratedJsonAdapter(AppointmentPaymentUrlResp)"

    override fun fromJson(reader: JsonReader): AppointmentPaymentUrlResp {
        var formUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here. An empty string is accepted as it is.
                    formUrl = stringAdapter.fromJson(reader)
                    if (formUrl == null)
                        throw Util.unexpectedNull(
                            "formUrl",
                            "form_url",
                            reader
                        )
                }
                -1 -> {
                    // This skips any name not in options, including its nested value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For input such as {} the loop never sets formUrl, so this throws a missing-property
        // error.
        val result_ = AppointmentPaymentUrlResp(
            formUrl = formUrl
                ?: throw Util.missingProperty(
                    "formUrl",
                    "form_url",
                    reader
                )
        )

        return result_
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AppointmentPaymentUrlResp?
    ) {
        // Null input is refused instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("form_url")
        stringAdapter.toJson(writer, value_.formUrl)

        writer.endObject()
    }
}
