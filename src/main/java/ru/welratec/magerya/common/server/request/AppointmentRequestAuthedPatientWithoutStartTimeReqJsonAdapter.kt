/*
 * Converts AppointmentRequestAuthedPatientWithoutStartTimeReq to and from a JSON object with the
 * required keys branch_id, doctor_id and type. The constructor's Moshi supplies two delegates: one
 * long adapter shared by both ids and one String adapter for type. fromJson collects the values
 * into nullable locals in whatever order the keys arrive, then checks for missing ones after the
 * closing brace. toJson writes the three keys in a fixed order.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppointmentRequestAuthedPatientWithoutStartTimeReqJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AppointmentRequestAuthedPatientWithoutStartTimeReq>() {

    /**
     * selectName returns 0, 1 or 2 for these keys, in this order, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("branch_id", "doctor_id",
            "type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "branchId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "type")

    override fun toString(): String {
        // 72 is the exact length: 21 for the prefix, 50 for the class name and 1 for the
        // parenthesis.
        return buildString(72) {
            append("GeneratedJsonAdapter(").append("AppointmentRequestAuthedPatientWithoutStartTimeReq").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): AppointmentRequestAuthedPatientWithoutStartTimeReq {
        var branchId: Long? = null
        var doctorId: Long? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A start_time key, if one is sent, is not in options, so it is skipped like any other
            // unknown key.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a known key throws here, and a key that appears again later
                    // overwrites the earlier value.
                    branchId = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("branchId", "branch_id", reader)
                }
                1 -> {
                    doctorId = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("doctorId", "doctor_id", reader)
                }
                2 -> {
                    type = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("type", "type", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If any of the three keys is absent, Util.missingProperty throws, naming both the
        // property and its JSON key.
        var result = AppointmentRequestAuthedPatientWithoutStartTimeReq(
                branchId = branchId ?: throw Util.missingProperty("branchId", "branch_id",
                        reader),
                doctorId = doctorId ?: throw Util.missingProperty("doctorId", "doctor_id",
                        reader),
                type = type ?: throw Util.missingProperty("type", "type", reader)
        )
        return result
    }

    /**
     * The value must be non-null. All three fields are non-null, so the output always contains all
     * three keys.
     */
    override fun toJson(writer: JsonWriter, value_: AppointmentRequestAuthedPatientWithoutStartTimeReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("branch_id")
        longAdapter.toJson(writer, value_.branchId)
        writer.name("doctor_id")
        longAdapter.toJson(writer, value_.doctorId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
