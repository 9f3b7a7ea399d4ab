/*
 * Converts ContractorReq to and from a JSON object with the snake_case keys "first_name",
 * "last_name", "patronymic" and "phone". First name, last name and phone are required strings. For
 * each of them, an explicit JSON null throws unexpectedNull and an absent key throws
 * missingProperty. Patronymic is optional: a null value and a missing key both give null. toJson
 * writes all four keys in a fixed order.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContractorReqJsonAdapter(moshi: Moshi) : JsonAdapter<ContractorReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("first_name",
        "last_name", "patronymic", "phone")

    /**
     * This one String adapter is shared by the three required fields; the property name passed
     * here only labels errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "firstName")

    /**
     * A separate nullable adapter is kept so that patronymic can take JSON null without the null
     * check the other fields apply.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "patronymic")

    override fun fromJson(reader: JsonReader): ContractorReq {
        var firstName: String? = null
        var lastName: String? = null
        var patronymic: String? = null
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key replaces the earlier value.
            when (reader.selectName(this.options)) {
                0 -> firstName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                        "first_name", reader)
                1 -> lastName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                        "last_name", reader)
                // A JSON null is stored as-is, with no exception, unlike the other three fields.
                2 -> patronymic = this.nullableStringAdapter.fromJson(reader)
                3 -> phone = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required fields are checked in declaration order, so when several are missing, the
        // error names first_name first.
        return ContractorReq(
                firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
                patronymic = patronymic,
                phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContractorReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first_name")
        this.stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        this.stringAdapter.toJson(writer, value_.lastName)
        writer.name("patronymic")
        // When patronymic is null, whether the "patronymic": null pair appears in the output
        // depends on the writer's serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.patronymic)
        writer.name("phone")
        this.stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    /**
     * The capacity 35 is 21 for "GeneratedJsonAdapter(", plus 13 for "ContractorReq", plus 1 for
     * ")".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("ContractorReq")
        append(')')
    }
}
