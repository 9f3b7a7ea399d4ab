/*
 * Converts AppointmentCreationReq to and from a JSON object with the keys branch_id, doctor_id,
 * start_time, type, name, phone and child. The Moshi instance passed to the constructor supplies
 * one delegate adapter per value type, and fromJson and toJson share these delegates and the
 * options table. Reading collects each key into a local variable and builds the object only after
 * the closing brace. Writing emits the seven keys in the same fixed order. Only branch_id and type
 * are required; the other five may be absent or null.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppointmentCreationReqJsonAdapter(
        moshi: Moshi
) : JsonAdapter<AppointmentCreationReq>() {

    /**
     * The order of this list matters: selectName returns a key's index in it, and the when
     * branches in fromJson rely on 0 meaning branch_id through 6 meaning child.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("branch_id", "doctor_id",
            "start_time", "type", "name", "phone", "child")

    /**
     * Long::class.java is the primitive long. The doctor_id delegate below uses the boxed type, so
     * that a JSON null can come back as null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "branchId")

    /**
     * javaObjectType asks for the boxed java.lang.Long, whose adapter accepts a JSON null; only
     * doctor_id uses this delegate.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
            emptySet(), "doctorId")

    /**
     * This one nullable String delegate reads and writes start_time, name and phone.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "startTime")

    /**
     * This non-null String delegate is used only for the required type key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "type")

    /**
     * A boxed Boolean, so that child may be null; its value ends up in childrenConsultation.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
            emptySet(), "childrenConsultation")

    override fun toString(): String {
        // The capacity of 44 is the exact length of the result: 21 characters of prefix, 22 for
        // the class name and 1 for the closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("AppointmentCreationReq").append(')')
        }
    }

    /**
     * Keys may arrive in any order. If a key repeats, the last value wins, because each branch
     * overwrites its local variable.
     */
    override fun fromJson(reader: JsonReader): AppointmentCreationReq {
        // All locals start as null, so after the loop null means the key never appeared or, for
        // the optional keys, was JSON null.
        var branchId: Long? = null
        var doctorId: Long? = null
        var startTime: String? = null
        var type: String? = null
        var name: String? = null
        var phone: String? = null
        var child: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A branch_id that is present but null is rejected here, at once. A missing
                    // branch_id is caught later, when the object is built.
                    branchId = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("branchId", "branch_id", reader)
                }
                1 -> {
                    doctorId = nullableLongAdapter.fromJson(reader)
                }
                2 -> {
                    startTime = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    type = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("type", "type", reader)
                }
                4 -> {
                    name = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    phone = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    child = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value keeps the reader on the next key, so
                    // extra keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace; the required values are checked only after it.
        reader.endObject()
        // Example: {"branch_id":3,"type":"x"} yields doctorId, startTime, name, phone and
        // childrenConsultation all null. The same object without type throws via
        // Util.missingProperty.
        var result = AppointmentCreationReq(
                branchId = branchId ?: throw Util.missingProperty("branchId", "branch_id",
                        reader),
                doctorId = doctorId,
                startTime = startTime,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                name = name,
                phone = phone,
                childrenConsultation = child
        )
        return result
    }

    /**
     * All seven keys are written in a fixed order, whether or not their values are null. A null
     * value is either written as JSON null or dropped together with its name, depending on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: AppointmentCreationReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("branch_id")
        longAdapter.toJson(writer, value_.branchId)
        writer.name("doctor_id")
        nullableLongAdapter.toJson(writer, value_.doctorId)
        writer.name("start_time")
        nullableStringAdapter.toJson(writer, value_.startTime)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        // The property childrenConsultation goes out under the key child, which matches index 6 on
        // the read side.
        writer.name("child")
        nullableBooleanAdapter.toJson(writer, value_.childrenConsultation)
        writer.endObject()
    }
}
