/*
 * Converts AccountResp to and from JSON with Moshi, handing each field to an adapter that is
 * obtained once from the Moshi instance at construction. fromJson walks the object's keys, matches
 * each against a fixed option list by index and collects values into nullable locals. Only after
 * endObject does it check that every required property was seen and build the AccountResp. toJson
 * writes the keys in the same fixed order and rejects a null top-level value.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AccountRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccountResp>() {
    /**
     * selectName returns a matched key's position in this list, so the order here must match the
     * when branches in fromJson; for example, "sex" is index 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "first_name", "last_name",
            "patronymic", "birthdate", "is_child", "email", "sex", "user_phone", "melbevex", "wards",
            "contract_is_signed")

    /**
     * The last argument is the property name used in error messages; this one adapter also reads
     * and writes userId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "firstName")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "patronymic")

    /**
     * javaObjectType selects the boxed Boolean so a JSON null can be read as null, unlike
     * booleanAdapter used for contract_is_signed.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isChild")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "sex")

    private val nullableMelbevexRespAdapter: JsonAdapter<MelbevexResp?> =
            moshi.adapter(MelbevexResp::class.java, emptySet(), "melbevex")

    /**
     * Builds the List<PatientResp> parameterized type so Moshi supplies a collection adapter that
     * decodes each element with the PatientResp adapter.
     */
    private val listOfPatientRespAdapter: JsonAdapter<List<PatientResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PatientResp::class.java),
            emptySet(), "wards")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "contractIsSigned")

    /**
     * The capacity 33 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 11 for "AccountResp" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("AccountResp").append(')')
    }

    override fun fromJson(reader: JsonReader): AccountResp {
        // Every local starts as null, so a null after the loop means the key never appeared; a
        // repeated key overwrites the earlier value.
        var id: Long? = null
        var userId: Long? = null
        var firstName: String? = null
        var lastName: String? = null
        var patronymic: String? = null
        var birthDate: String? = null
        var isChild: Boolean? = null
        var email: String? = null
        var sex: Int? = null
        var userPhone: String? = null
        var melbevex: MelbevexResp? = null
        var wards: List<PatientResp>? = null
        var contractIsSigned: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with unexpectedNull, while
                // a key that is absent altogether is caught later by missingProperty.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> userId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "user_id", reader)
                2 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "firstName", "first_name", reader)
                3 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lastName", "last_name", reader)
                // Nullable fields accept both a JSON null and a missing key, and stay null in
                // either case.
                4 -> patronymic = nullableStringAdapter.fromJson(reader)
                5 -> birthDate = nullableStringAdapter.fromJson(reader)
                6 -> isChild = nullableBooleanAdapter.fromJson(reader)
                7 -> email = nullableStringAdapter.fromJson(reader)
                8 -> sex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex",
                        reader)
                9 -> userPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userPhone", "user_phone", reader)
                10 -> melbevex = nullableMelbevexRespAdapter.fromJson(reader)
                11 -> wards = listOfPatientRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "wards", "wards", reader)
                12 -> contractIsSigned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "contractIsSigned", "contract_is_signed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required values are checked in constructor order, so when several are absent the error
        // names the earliest, for example id before user_id.
        return AccountResp(
            id ?: throw Util.missingProperty("id", "id", reader),
            userId ?: throw Util.missingProperty("userId", "user_id", reader),
            firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            patronymic,
            birthDate,
            isChild,
            email,
            sex ?: throw Util.missingProperty("sex", "sex", reader),
            userPhone ?: throw Util.missingProperty("userPhone", "user_phone", reader),
            melbevex,
            wards ?: throw Util.missingProperty("wards", "wards", reader),
            contractIsSigned ?: throw Util.missingProperty("contractIsSigned", "contract_is_signed",
            reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccountResp?) {
        if (value_ == null) {
            // Callers that may hold a null value need the nullSafe() wrapper, which deals with
            // null before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written with the same adapter fromJson uses to read it, so output from
        // toJson can be read back by fromJson.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("user_id")
        longAdapter.toJson(writer, value_.userId)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("patronymic")
        nullableStringAdapter.toJson(writer, value_.patronymic)
        writer.name("birthdate")
        nullableStringAdapter.toJson(writer, value_.birthDate)
        writer.name("is_child")
        nullableBooleanAdapter.toJson(writer, value_.isChild)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("sex")
        intAdapter.toJson(writer, value_.sex)
        writer.name("user_phone")
        stringAdapter.toJson(writer, value_.userPhone)
        writer.name("melbevex")
        nullableMelbevexRespAdapter.toJson(writer, value_.melbevex)
        writer.name("wards")
        listOfPatientRespAdapter.toJson(writer, value_.wards)
        writer.name("contract_is_signed")
        booleanAdapter.toJson(writer, value_.contractIsSigned)
        writer.endObject()
    }
}
