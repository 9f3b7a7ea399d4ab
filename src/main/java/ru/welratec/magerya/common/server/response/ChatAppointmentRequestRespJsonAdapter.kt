/*
 * Converts between JSON objects and ChatAppointmentRequestResp, using one shared nullable string
 * adapter for all three keys. Reading accepts any subset of the keys and leaves absent or null
 * ones as null. It skips unknown keys, and when a key repeats it keeps the last value. Writing
 * emits all three keys in a fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatAppointmentRequestRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChatAppointmentRequestResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("start_time", "visit_type",
            "appointment_status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "startTime")

    /**
     * Capacity 48 is the length of GeneratedJsonAdapter(ChatAppointmentRequestResp): 21 + 26 + 1.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ChatAppointmentRequestResp").append(')')
    }

    override fun fromJson(reader: JsonReader): ChatAppointmentRequestResp {
        reader.beginObject()
        var startTime: String? = null
        var visitType: String? = null
        var appointmentStatus: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> startTime = nullableStringAdapter.fromJson(reader)
                1 -> visitType = nullableStringAdapter.fromJson(reader)
                2 -> appointmentStatus = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // No presence checks follow, so an empty object {} yields an instance with every field
        // null.
        reader.endObject()
        return ChatAppointmentRequestResp(
                startTime = startTime,
                visitType = visitType,
                appointmentStatus = appointmentStatus
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatAppointmentRequestResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are passed to the string adapter as null. Whether the key then appears with
        // a null value or is dropped depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("start_time")
        nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("visit_type")
        nullableStringAdapter.toJson(writer, value_.visitType)
        writer.name("appointment_status")
        nullableStringAdapter.toJson(writer, value_.appointmentStatus)
        writer.endObject()
    }
}
