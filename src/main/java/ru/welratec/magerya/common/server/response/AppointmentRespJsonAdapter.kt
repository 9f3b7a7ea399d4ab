/*
 * Converts AppointmentResp to and from JSON with Moshi's streaming reader and writer. The
 * constructor gets one delegate adapter per property type from the given Moshi instance. fromJson
 * matches each key against a fixed name table and collects values into local nullables. It builds
 * the object only after the closing brace, so a missing required key can be detected. toJson
 * writes all thirteen keys in a fixed order and hands optional values, null included, to their
 * adapters.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class AppointmentRespJsonAdapter(moshi: Moshi): JsonAdapter<AppointmentResp>() {

    /**
     * selectName returns a position in this table, so the numbered branches in fromJson depend on
     * this exact order. A new key needs both an entry here and a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "branch", "doctor", "type",
            "status", "payment_status", "payment_type", "payment_expiration", "start_time",
            "amount", "phone", "name", "patient")

    /**
     * The last argument is only the property name used in error messages. Other properties of the
     * same type reuse the adapter built for the first one.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
            "id")

    private val branchRespAdapter: JsonAdapter<BranchResp> = moshi.adapter<BranchResp>(BranchResp::class.java, emptySet(),
            "branch")

    private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter<DoctorResp>(DoctorResp::class.java, emptySet(),
            "doctor")

    /**
     * Shared by type, status and payment_status. The "type" label only affects error text.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
            "paymentType")

    /**
     * javaObjectType asks for boxed Double, whose adapter can return JSON null. The primitive
     * double adapter would throw on null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(),
            "amount")

    private val nullablePatientRespAdapter: JsonAdapter<PatientResp?> = moshi.adapter<PatientResp?>(PatientResp::class.java, emptySet(),
            "patient")

    override fun toString(): String = "GeneratedJsonAdapter(AppointmentResp)"

    /**
     * Each local starts as null, meaning the key has not been seen yet. If a key appears twice,
     * the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): AppointmentResp {
        var id: Long? = null
        var branch: BranchResp? = null
        var doctor: DoctorResp? = null
        var type: String? = null
        var status: String? = null
        var paymentStatus: String? = null
        var paymentType: String? = null
        var paymentExpiration: String? = null
        var startTime: String? = null
        var amount: Double? = null
        var patientPhone: String? = null
        var patientName: String? = null
        var patient: PatientResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key given an explicit JSON null fails at once through unexpectedNull.
                // The error names both the Kotlin property and the JSON key.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> branch = branchRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branch", "branch", reader)
                2 -> doctor = doctorRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctor", "doctor", reader)
                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                5 -> paymentStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentStatus", "payment_status", reader)
                // For optional keys, an explicit null and a missing key have the same effect: the
                // property stays null.
                6 -> paymentType = nullableStringAdapter.fromJson(reader)
                7 -> paymentExpiration = nullableStringAdapter.fromJson(reader)
                8 -> startTime = nullableStringAdapter.fromJson(reader)
                9 -> amount = nullableDoubleAdapter.fromJson(reader)
                10 -> patientPhone = nullableStringAdapter.fromJson(reader)
                11 -> patientName = nullableStringAdapter.fromJson(reader)
                12 -> patient = nullablePatientRespAdapter.fromJson(reader)
                -1 -> {
                    // Unknown key. selectName returned -1 without consuming the name, so the name
                    // is skipped first and then its value. For example, an extra "comment" key is
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the caller's reader is left just past this object.
        reader.endObject()
        // A required key that never appeared throws missingProperty here. For example, a body
        // without "doctor" fails even though every other field parsed.
        return AppointmentResp(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                branch = branch ?: throw Util.missingProperty("branch", "branch", reader),
                doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                paymentStatus = paymentStatus ?: throw Util.missingProperty("paymentStatus", "payment_status", reader),
                paymentType = paymentType,
                paymentExpiration = paymentExpiration,
                startTime = startTime,
                amount = amount,
                patientPhone = patientPhone,
                patientName = patientName,
                patient = patient
        )
    }

    /**
     * Writes keys in the same order as the options table, using JSON names rather than property
     * names. This lets payment_status, phone and name round-trip through fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: AppointmentResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call must be followed by exactly one value write, or the writer rejects the
        // next name.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("branch")
        branchRespAdapter.toJson(writer, value_.branch)
        writer.name("doctor")
        doctorRespAdapter.toJson(writer, value_.doctor)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("payment_status")
        stringAdapter.toJson(writer, value_.paymentStatus)
        writer.name("payment_type")
        nullableStringAdapter.toJson(writer, value_.paymentType)
        writer.name("payment_expiration")
        nullableStringAdapter.toJson(writer, value_.paymentExpiration)
        writer.name("start_time")
        nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("amount")
        nullableDoubleAdapter.toJson(writer, value_.amount)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.patientPhone)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.patientName)
        writer.name("patient")
        nullablePatientRespAdapter.toJson(writer, value_.patient)
        // Closes the object that beginObject opened. Leaving it out would leave the writer's
        // nesting unbalanced.
        writer.endObject()
    }
}
