/*
 * Converts AppointmentRequestUnknownPatientReq to and from a JSON object with the keys branch_id,
 * doctor_id, start_time, type, name and phone. Only two shared adapters are needed: Long for both
 * IDs and String for the other four values. fromJson collects each matched value into a nullable
 * local and builds the object only after the closing brace, once every field is present. Input key
 * order is free, unlisted keys are skipped, and a repeated key keeps its last value. toJson writes
 * all six keys in the same fixed order.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppointmentRequestUnknownPatientReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<AppointmentRequestUnknownPatientReq>() {
  /**
   * The index of each name here selects the branch in fromJson's when, so this list and those
   * branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("branch_id", "doctor_id",
      "start_time", "type", "name", "phone")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "branchId")

  /**
   * Shared by startTime, type, name and phone; startTime stays a plain string, with no date
   * parsing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "startTime")

  override fun toString(): String = "GeneratedJsonAdapter(AppointmentRequestUnknownPatientReq)"

  override fun fromJson(reader: JsonReader): AppointmentRequestUnknownPatientReq {
    var branchId: Long? = null
    var doctorId: Long? = null
    var startTime: String? = null
    var type: String? = null
    var name: String? = null
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the matched index in options, or -1 when the key is not one of the six.
      when (reader.selectName(options)) {
        0 -> {
          branchId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branchId",
              "branch_id", reader)
        }
        1 -> {
          doctorId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctorId",
              "doctor_id", reader)
        }
        2 -> {
          // "start_time": null throws here, while any non-null string, even an empty one, is
          // accepted unchecked.
          startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "start_time", reader)
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        4 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        5 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unmatched name is still pending after selectName, so it is skipped first, then its
          // value with any nested content.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so a reader holding an array or larger document is left
    // positioned after this object.
    reader.endObject()
    // Any key absent from the input throws for that property, checked in this order; an object
    // with only branch_id, for example, fails on doctorId first.
    return AppointmentRequestUnknownPatientReq(
        branchId = branchId ?: throw Util.missingProperty("branchId", "branch_id", reader),
        doctorId = doctorId ?: throw Util.missingProperty("doctorId", "doctor_id", reader),
        startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppointmentRequestUnknownPatientReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Values go out without checks, so both IDs are written as JSON numbers and the four strings
    // as given.
    writer.beginObject()
    writer.name("branch_id")
    longAdapter.toJson(writer, value_.branchId)
    writer.name("doctor_id")
    longAdapter.toJson(writer, value_.doctorId)
    writer.name("start_time")
    stringAdapter.toJson(writer, value_.startTime)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.endObject()
  }
}
