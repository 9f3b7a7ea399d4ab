/*
 * Reads and writes RegistrationFormReq as a flat JSON object keyed by its @Json names. Three
 * adapters come from the Moshi instance: a non-null String adapter for required text, a nullable
 * one for patronymic and email, and an Int adapter for sex. Reading collects values into nullable
 * locals in any key order and validates at two points: a JSON null for a required field fails as
 * soon as it is read, and a required key never seen fails when the constructor call is reached.
 * Writing emits all seven keys in declaration order.
 */
package ru.welratec.magerya.common.server.request.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationFormReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegistrationFormReq>() {
    /**
     * Index order here drives the numbered branches in fromJson; inserting a key shifts every
     * later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "registration_token", "first_name", "last_name", "patronymic", "birthdate",
        "email", "sex"
    )

    /**
     * This one adapter serves all four required strings, not only registrationToken.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "registrationToken")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "patronymic")

    /**
     * Uses the primitive int type, matching the non-null Int property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "sex")

    /**
     * Capacity 41 is 21 for the prefix, 19 for the class name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("RegistrationFormReq").append(')')
    }

    override fun fromJson(reader: JsonReader): RegistrationFormReq {
        var registrationToken: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var patronymic: String? = null
        var birthDate: String? = null
        var email: String? = null
        // Held as Int? so that an absent sex key can be told apart from a value of 0.
        var sex: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    registrationToken = this.stringAdapter.fromJson(reader)
                    if (registrationToken == null) {
                        throw Util.unexpectedNull("registrationToken", "registration_token", reader)
                    }
                }
                1 -> {
                    firstName = this.stringAdapter.fromJson(reader)
                    if (firstName == null) {
                        throw Util.unexpectedNull("firstName", "first_name", reader)
                    }
                }
                2 -> {
                    lastName = this.stringAdapter.fromJson(reader)
                    if (lastName == null) {
                        throw Util.unexpectedNull("lastName", "last_name", reader)
                    }
                }
                // Optional fields accept JSON null and stay null when the key is missing.
                3 -> patronymic = this.nullableStringAdapter.fromJson(reader)
                4 -> {
                    birthDate = this.stringAdapter.fromJson(reader)
                    if (birthDate == null) {
                        throw Util.unexpectedNull("birthDate", "birthdate", reader)
                    }
                }
                5 -> email = this.nullableStringAdapter.fromJson(reader)
                6 -> {
                    sex = this.intAdapter.fromJson(reader)
                    if (sex == null) {
                        throw Util.unexpectedNull("sex", "sex", reader)
                    }
                }
                -1 -> {
                    // Unmatched keys are discarded, so extra keys in the payload do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, a payload missing birthdate but otherwise complete passes the loop and
        // throws here via Util.missingProperty.
        return RegistrationFormReq(
            registrationToken = registrationToken ?: throw
            Util.missingProperty("registrationToken", "registration_token", reader),
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            patronymic = patronymic,
            birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthdate", reader),
            email = email,
            sex = sex ?: throw Util.missingProperty("sex", "sex", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegistrationFormReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("registration_token")
        this.stringAdapter.toJson(writer, value_.registrationToken)
        writer.name("first_name")
        this.stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        this.stringAdapter.toJson(writer, value_.lastName)
        writer.name("patronymic")
        // With the writer's serializeNulls off, a null patronymic or email leaves out its key
        // entirely.
        this.nullableStringAdapter.toJson(writer, value_.patronymic)
        writer.name("birthdate")
        this.stringAdapter.toJson(writer, value_.birthDate)
        writer.name("email")
        this.nullableStringAdapter.toJson(writer, value_.email)
        writer.name("sex")
        this.intAdapter.toJson(writer, value_.sex)
        writer.endObject()
    }
}
