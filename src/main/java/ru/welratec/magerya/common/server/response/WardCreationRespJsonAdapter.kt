/*
 * Converts between JSON objects and WardCreationResp instances. fromJson walks the keys once and
 * matches each one by its position in the options table. It keeps the values in local nullable
 * variables and builds the result only after endObject, so a required field fails both when its
 * value is null and when its key never appeared. toJson writes every property back under the same
 * keys in a fixed order. Three delegate adapters, fetched once from Moshi at construction, read
 * and write the individual values.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WardCreationRespJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WardCreationResp>() {

    /**
     * Key order here is the contract with fromJson: selectName returns a position in this list, so
     * index 0 is id and 10 is passport_division_code. Reordering entries without reordering the
     * when branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "last_name",
            "first_name",
            "patronymic",
            "birthdate",
            "birth_certificate",
            "passport_series",
            "passport_number",
            "passport_issued_by",
            "passport_issued_date",
            "passport_division_code")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    /**
     * Shared by the three required text fields: last name, first name and birth date.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "lastName")

    /**
     * Used for the seven optional fields; a JSON null here simply yields null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "patronymic")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("WardCreationResp").append(')')
    }

    override fun fromJson(reader: JsonReader): WardCreationResp {
        reader.beginObject()
        var id: Long? = null
        var lastName: String? = null
        var firstName: String? = null
        var patronymic: String? = null
        var birthDate: String? = null
        var birthCertificate: String? = null
        var passportSeries: String? = null
        var passportNumber: String? = null
        var passportIssuedBy: String? = null
        var passportIssuedDate: String? = null
        var passportDivisionCode: String? = null
        // A key that appears twice is read twice, and the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options, such as an extra "note" field, are consumed together
                    // with their whole value so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for a required key is rejected here at once, while an
                    // absent key is caught only after the loop by missingProperty.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)

                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                            "last_name", reader)

                }
                2 -> {
                    firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                            "first_name", reader)

                }
                // Optional fields end up null both for an explicit JSON null and for a missing
                // key, so callers cannot tell the two apart.
                3 -> patronymic = nullableStringAdapter.fromJson(reader)
                4 -> {
                    birthDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthDate",
                            "birthdate", reader)
                }
                5 -> birthCertificate = nullableStringAdapter.fromJson(reader)
                6 -> passportSeries = nullableStringAdapter.fromJson(reader)
                7 -> passportNumber = nullableStringAdapter.fromJson(reader)
                8 -> passportIssuedBy = nullableStringAdapter.fromJson(reader)
                9 -> passportIssuedDate = nullableStringAdapter.fromJson(reader)
                10 -> passportDivisionCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"id":7,"last_name":"L","first_name":"F","birthdate":"b"} yields an object with
        // id 7 and every optional field null; dropping "birthdate" makes this step throw.
        return WardCreationResp(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
                firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
                patronymic = patronymic,
                birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthdate", reader),
                birthCertificate = birthCertificate,
                passportSeries = passportSeries,
                passportNumber = passportNumber,
                passportIssuedBy = passportIssuedBy,
                passportIssuedDate = passportIssuedDate,
                passportDivisionCode = passportDivisionCode
        )
    }

    override fun toJson(writer: JsonWriter, value_: WardCreationResp?) {
        // The parameter type is nullable, but a null value is refused; wrapping this adapter with
        // nullSafe() is needed to write a null object.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("patronymic")
        // Null optional values go through the nullable adapter, so whether their key appears in
        // the output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.patronymic)
        writer.name("birthdate")
        stringAdapter.toJson(writer, value_.birthDate)
        writer.name("birth_certificate")
        nullableStringAdapter.toJson(writer, value_.birthCertificate)
        writer.name("passport_series")
        nullableStringAdapter.toJson(writer, value_.passportSeries)
        writer.name("passport_number")
        nullableStringAdapter.toJson(writer, value_.passportNumber)
        writer.name("passport_issued_by")
        nullableStringAdapter.toJson(writer, value_.passportIssuedBy)
        writer.name("passport_issued_date")
        nullableStringAdapter.toJson(writer, value_.passportIssuedDate)
        writer.name("passport_division_code")
        nullableStringAdapter.toJson(writer, value_.passportDivisionCode)
        writer.endObject()
    }
}
