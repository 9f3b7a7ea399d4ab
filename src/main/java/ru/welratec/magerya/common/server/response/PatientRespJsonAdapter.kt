/*
 * Converts a PatientResp to and from a JSON object with snake_case keys through Moshi. fromJson
 * matches each key against a fixed option table by index and hands the value to one of four
 * per-type adapters, which are built once from the Moshi instance. It builds the object only after
 * the closing brace. toJson writes all six keys in a fixed order through the same adapters. id,
 * first_name and last_name must be present and non-null, while patronymic, birthdate and is_child
 * may be null or absent.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PatientRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PatientResp>() {
    /**
     * The index order here must match the branches in fromJson, so "id" is 0 and "is_child" is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "first_name", "last_name", "patronymic", "birthdate", "is_child")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "id")

    /**
     * Shared by first_name and last_name, which are both read as non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "firstName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "patronymic")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "isChild")

    /**
     * The capacity 33 is the exact length of the finished text
     * "GeneratedJsonAdapter(PatientResp)".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PatientResp").append(')')
    }

    override fun fromJson(reader: JsonReader): PatientResp? {
        reader.beginObject()
        // Every field starts as null so that, after the loop, a required key that never appeared
        // can be told apart.
        var id: Long? = null
        var firstName: String? = null
        var lastName: String? = null
        var patronymic: String? = null
        var birthdate: String? = null
        var isChild: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, so extra fields in
                    // the input do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key that is present but null fails here with unexpectedNull. A
                // missing key fails later with missingProperty. If a key repeats, the last value
                // wins.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                    "first_name", reader)
                2 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                    "last_name", reader)
                // Optional fields accept JSON null and keep it as null.
                3 -> patronymic = nullableStringAdapter.fromJson(reader)
                4 -> birthdate = nullableStringAdapter.fromJson(reader)
                5 -> isChild = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"id":5,"first_name":"A"} gets this far and then throws missingProperty for
        // last_name.
        return PatientResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            patronymic = patronymic,
            birthDate = birthdate,
            isChild = isChild
        )
    }

    override fun toJson(writer: JsonWriter, value_: PatientResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("patronymic")
        // A null optional value is still passed to the writer, and the writer's null setting
        // decides whether the key appears.
        nullableStringAdapter.toJson(writer, value_.patronymic)
        writer.name("birthdate")
        nullableStringAdapter.toJson(writer, value_.birthDate)
        writer.name("is_child")
        nullableBooleanAdapter.toJson(writer, value_.isChild)
        writer.endObject()
    }
}
