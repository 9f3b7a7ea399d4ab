/*
 * Reads and writes PassportFormReq as a JSON object with a single passport key, handing the nested
 * object to the PassportDataReq adapter obtained from the Moshi instance. Because passModel is
 * non-nullable, reading fails both when the key holds null and when it is absent, while unknown
 * keys are skipped.
 */
package ru.welratec.magerya.common.server.request.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PassportFormReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PassportFormReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("passport")

    private val passportDataReqAdapter: JsonAdapter<PassportDataReq> =
        moshi.adapter(PassportDataReq::class.java, emptySet(), "passModel")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PassportFormReq").append(')')
    }

    override fun fromJson(reader: JsonReader): PassportFormReq {
        var passModel: PassportDataReq? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null here is rejected at once, with an error naming both the property and
                // its key.
                0 -> {
                    passModel = this.passportDataReqAdapter.fromJson(reader)
                    if (passModel == null) {
                        throw Util.unexpectedNull("passModel", "passport", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis throw covers an object that never contained passport, and it is reported only
        // after the whole object has been read.
        return PassportFormReq(
            passModel = passModel ?: throw Util.missingProperty("passModel", "passport", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PassportFormReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("passport")
        this.passportDataReqAdapter.toJson(writer, value_.passModel)
        writer.endObject()
    }
}
