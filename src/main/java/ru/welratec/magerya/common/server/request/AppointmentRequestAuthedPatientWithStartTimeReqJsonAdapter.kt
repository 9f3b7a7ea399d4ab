/*
 * Converts AppointmentRequestAuthedPatientWithStartTimeReq to and from a JSON object with the keys
 * branch_id, doctor_id, start_time and type, all four required. Two delegates from the
 * constructor's Moshi do the work: one long adapter for both ids and one String adapter for both
 * text values. fromJson gathers the keys, in any order, into nullable locals and builds the object
 * only after the closing brace. toJson writes the four keys in the fixed order of the options
 * list.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppointmentRequestAuthedPatientWithStartTimeReqJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AppointmentRequestAuthedPatientWithStartTimeReq>() {

    /**
     * selectName returns indices 0 to 3 for these keys, and the when branches in fromJson match on
     * those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("branch_id", "doctor_id",
            "start_time", "type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "branchId")

    /**
     * This delegate is shared by start_time and type, even though it is set up under the name
     * startTime.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "startTime")

    override fun toString(): String {
        // 69 is the exact length: 21 for the prefix, 47 for the class name and 1 for the closing
        // parenthesis.
        return buildString(69) {
            append("GeneratedJsonAdapter(").append("AppointmentRequestAuthedPatientWithStartTimeReq").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AppointmentRequestAuthedPatientWithStartTimeReq {
        var branchId: Long? = null
        var doctorId: Long? = null
        var startTime: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Every known key here is non-null, so a JSON null for any of them throws at once; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    branchId = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("branchId", "branch_id", reader)
                }
                1 -> {
                    doctorId = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("doctorId", "doctor_id", reader)
                }
                2 -> {
                    startTime = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("startTime", "start_time", reader)
                }
                3 -> {
                    type = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("type", "type", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped, name first and then value, so extra fields do not
                    // make the read fail.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws Util.missingProperty here.
        // For example, an object without start_time fails even if the other three keys are valid.
        var result = AppointmentRequestAuthedPatientWithStartTimeReq(
                branchId = branchId ?: throw Util.missingProperty("branchId", "branch_id",
                        reader),
                doctorId = doctorId ?: throw Util.missingProperty("doctorId", "doctor_id",
                        reader),
                startTime = startTime ?: throw Util.missingProperty("startTime", "start_time",
                        reader),
                type = type ?: throw Util.missingProperty("type", "type", reader)
        )
        return result
    }

    /**
     * The value must be non-null. All four fields are non-null, so all four keys are always
     * written.
     */
    override fun toJson(writer: JsonWriter, value_: AppointmentRequestAuthedPatientWithStartTimeReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("branch_id")
        longAdapter.toJson(writer, value_.branchId)
        writer.name("doctor_id")
        longAdapter.toJson(writer, value_.doctorId)
        writer.name("start_time")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
