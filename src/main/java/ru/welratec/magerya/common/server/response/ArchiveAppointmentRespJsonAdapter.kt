/*
 * Converts appointment records between JSON objects and ArchiveAppointmentResp values for Moshi.
 * Reading walks the object's keys once and matches each key to an index in the options table. It
 * stores each value in a local nullable slot and then builds the result, throwing if a required
 * key was absent. Writing emits all thirteen keys in a fixed order under their snake_case names.
 * Three shared delegate adapters do the per-value work: one for non-null strings, one for booleans
 * and one for nullable strings. All three are built once, when the adapter is constructed.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ArchiveAppointmentRespJsonAdapter(moshi: Moshi) : JsonAdapter<ArchiveAppointmentResp>() {

    /**
     * Every local starts as null, so after the loop a null in a required slot means its key never
     * appeared. A key that appears twice keeps its last value.
     */
    public override fun fromJson(reader: JsonReader): ArchiveAppointmentResp {
        reader.beginObject()
        var branch: String? = null
        var ultrasound: Boolean? = null
        var psychology: Boolean? = null
        var doctorFullName: String? = null
        var doctorSpecialty: String? = null
        var doctorAvatar: String? = null
        var startTime: String? = null
        var visitType: String? = null
        var patientFullName: String? = null
        var isChild: Boolean? = null
        var status: String? = null
        var awaitingAnalysis: Boolean? = null
        var manipulation: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's position in options, so the branch numbers here must
            // follow that list's order. For example, "doctor_full_name" is entry 3 and fills
            // doctorFullName.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key fails at once with unexpectedNull, which
                    // names both the Kotlin property and the JSON key.
                    branch = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branch", "branch",
                        reader)
                }
                1 -> {
                    ultrasound = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ultrasound",
                        "ultrasound", reader)
                }
                2 -> {
                    psychology = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("psychology",
                        "psychology", reader)
                }
                3 -> {
                    doctorFullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctorFullName",
                        "doctor_full_name", reader)
                }
                4 -> {
                    // doctorSpecialty, doctorAvatar, startTime, visitType and manipulation accept
                    // a null or a missing key and then stay null.
                    doctorSpecialty = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    doctorAvatar = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    startTime = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    visitType = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    patientFullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("patientFullName",
                        "patient_full_name", reader)
                }
                9 -> {
                    isChild = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChild", "is_child",
                        reader)
                }
                10 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                11 -> {
                    awaitingAnalysis = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("awaitingAnalysis",
                        "awaiting_analysis", reader)
                }
                12 -> {
                    manipulation = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required keys are checked only after the whole object is consumed. For example, an
        // object lacking "status" is read to its end and then throws missingProperty for status.
        reader.endObject()
        return ArchiveAppointmentResp(
            branch ?: throw Util.missingProperty("branch", "branch", reader),
            ultrasound ?: throw Util.missingProperty("ultrasound", "ultrasound", reader),
            psychology ?: throw Util.missingProperty("psychology", "psychology", reader),
            doctorFullName ?: throw Util.missingProperty("doctorFullName", "doctor_full_name", reader),
            doctorSpecialty,
            doctorAvatar,
            startTime,
            visitType,
            patientFullName ?: throw Util.missingProperty("patientFullName", "patient_full_name", reader),
            isChild ?: throw Util.missingProperty("isChild", "is_child", reader),
            status ?: throw Util.missingProperty("status", "status", reader),
            awaitingAnalysis ?: throw Util.missingProperty("awaitingAnalysis", "awaiting_analysis", reader),
            manipulation
        )
    }

    /**
     * The order of this list sets the indexes used in fromJson, so inserting or reordering a name
     * means renumbering the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("branch", "ultrasound", "psychology",
        "doctor_full_name", "doctor_specialty", "doctor_avatar", "start_time", "visit_type",
        "patient_full_name", "is_child", "status", "awaiting_analysis", "manipulation")

    public override fun toJson(writer: JsonWriter, value_: ArchiveAppointmentResp?) {
        // A null value has no object form here, so callers that need to write null must wrap this
        // adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("branch")
        stringAdapter.toJson(writer, value_.branch)
        writer.name("ultrasound")
        booleanAdapter.toJson(writer, value_.ultrasound)
        writer.name("psychology")
        booleanAdapter.toJson(writer, value_.psychology)
        writer.name("doctor_full_name")
        stringAdapter.toJson(writer, value_.doctorFullName)
        writer.name("doctor_specialty")
        // Nullable fields are still written under their key with a null passed to the delegate, so
        // whether the key appears depends on the writer's null setting.
        nullableStringAdapter.toJson(writer, value_.doctorSpecialty)
        writer.name("doctor_avatar")
        nullableStringAdapter.toJson(writer, value_.doctorAvatar)
        writer.name("start_time")
        nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("visit_type")
        nullableStringAdapter.toJson(writer, value_.visitType)
        writer.name("patient_full_name")
        stringAdapter.toJson(writer, value_.patientFullName)
        writer.name("is_child")
        booleanAdapter.toJson(writer, value_.isChild)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("awaiting_analysis")
        booleanAdapter.toJson(writer, value_.awaitingAnalysis)
        writer.name("manipulation")
        nullableStringAdapter.toJson(writer, value_.manipulation)
        writer.endObject()
    }

    /**
     * A single String adapter serves every required string property. The name passed is that of
     * the first property using it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "branch")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "ultrasound")

    /**
     * This uses the same String lookup as stringAdapter but is typed as nullable and serves the
     * optional fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "doctorSpecialty")

    /**
     * The capacity of 44 equals the length of the text built: 21 for the prefix, 22 for the class
     * name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("ArchiveAppointmentResp").append(')') }
}
