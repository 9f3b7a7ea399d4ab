/*
 * Converts AuthReq to and from a JSON object with the string fields "phone" and "code", using one
 * shared Moshi String adapter for both. fromJson accepts the keys in any order, skips unknown
 * ones, and throws if either field is null or absent. toJson always writes the two keys in the
 * same fixed order.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthReqJsonAdapter(moshi: Moshi) : JsonAdapter<AuthReq>() {
    /**
     * The index of each name here is the number matched in fromJson's when branches, so reordering
     * this list changes which field gets which value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone",
        "code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "phone")

    override fun fromJson(reader: JsonReader): AuthReq {
        var phone: String? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index from options, or -1 for a key not in the list.
            when (reader.selectName(this.options)) {
                0 -> phone = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                1 -> code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                -1 -> {
                    // Unknown keys are dropped with their values, so
                    // {"phone":"1","x":5,"code":"2"} still yields AuthReq("1","2").
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run only after the whole object is read, so a missing key fails even when
        // the other one was present.
        return AuthReq(
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
                code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthReq?) {
        // Nullable values must go through a nullSafe() wrapper; this adapter itself never writes
        // JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        this.stringAdapter.toJson(writer, value_.phone)
        writer.name("code")
        this.stringAdapter.toJson(writer, value_.code)
        writer.endObject()
    }

    /**
     * The capacity 29 is exactly 21 characters for "GeneratedJsonAdapter(", plus 7 for "AuthReq",
     * plus 1 for ")".
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(")
        append("AuthReq")
        append(')')
    }
}
