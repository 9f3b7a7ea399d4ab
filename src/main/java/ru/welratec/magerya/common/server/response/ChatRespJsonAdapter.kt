/*
 * Converts between JSON objects and ChatResp values with Moshi. At construction it asks the
 * supplied Moshi for one adapter per field type. fromJson and toJson then hand each field's value
 * to those adapters, so the nested doctor, patient, message and appointment objects are handled by
 * whatever adapters Moshi supplies for them. fromJson collects values into local nullable
 * variables while scanning keys and checks the required ones only when building the result. toJson
 * writes every key in a fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatRespJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ChatResp>() {
  /**
   * The key order here fixes the indices matched in fromJson: selectName returns 0 for "counter"
   * up to 10 for "appointment_request_info", or -1 for any other key. Adding or reordering a key
   * therefore means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("counter", "doctor",
      "patient", "id", "writable", "is_active", "last_message", "end_time",
      "request_time", "doctor_analysis_exist", "appointment_request_info")

  /**
   * The last argument names the property for Moshi's error messages; it does not decide which JSON
   * key is read.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      kotlin.collections.emptySet(), "counter")

  private val doctorChatRoomRespAdapter: JsonAdapter<DoctorChatRoomResp> =
      moshi.adapter<DoctorChatRoomResp>(DoctorChatRoomResp::class.java, kotlin.collections.emptySet(),
      "doctor")

  private val patientRespAdapter: JsonAdapter<PatientResp> =
      moshi.adapter<PatientResp>(PatientResp::class.java, kotlin.collections.emptySet(),
      "patient")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      kotlin.collections.emptySet(), "id")

  /**
   * One Boolean adapter serves writable, is_active and doctor_analysis_exist, both when reading
   * and when writing.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      kotlin.collections.emptySet(), "isWritable")

  /**
   * The nullable adapters let last_message, end_time, request_time and appointment_request_info
   * hold JSON null, and their values go into the result without any check.
   */
  private val nullableChatMsgRespAdapter: JsonAdapter<ChatMsgResp?> =
      moshi.adapter<ChatMsgResp?>(ChatMsgResp::class.java, kotlin.collections.emptySet(),
      "lastMsg")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, kotlin.collections.emptySet(), "endTime")

  private val nullableChatAppointmentRequestRespAdapter:
      JsonAdapter<ChatAppointmentRequestResp?> =
      moshi.adapter<ChatAppointmentRequestResp?>(ChatAppointmentRequestResp::class.java,
      kotlin.collections.emptySet(), "appointmentRequestInfo")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ChatResp").append(')') }

  /**
   * Duplicate keys are not rejected: a later occurrence overwrites the earlier value in the local
   * variable, so {"id":1,"id":2,...} yields id 2.
   */
  override fun fromJson(reader: JsonReader): ChatResp {
    var counter: Int? = null
    var doctor: DoctorChatRoomResp? = null
    var patient: PatientResp? = null
    var id: Long? = null
    var isWritable: Boolean? = null
    var isActive: Boolean? = null
    var lastMsg: ChatMsgResp? = null
    var endTime: String? = null
    var requestTime: String? = null
    var doctorAnalysisExist: Boolean? = null
    var appointmentRequestInfo: ChatAppointmentRequestResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For a required field, an explicit JSON null is rejected here through unexpectedNull,
        // which reports the Kotlin name first and the JSON key second. An absent key is caught
        // only after the loop.
        0 -> counter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("counter",
            "counter", reader)
        1 -> doctor = doctorChatRoomRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "doctor", "doctor", reader)
        2 -> patient = patientRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "patient", "patient", reader)
        3 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // The JSON key "writable" differs from the property name isWritable, so the error carries
        // both names.
        4 -> isWritable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWritable",
            "writable", reader)
        5 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        6 -> lastMsg = nullableChatMsgRespAdapter.fromJson(reader)
        7 -> endTime = nullableStringAdapter.fromJson(reader)
        8 -> requestTime = nullableStringAdapter.fromJson(reader)
        9 -> doctorAnalysisExist = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "doctorAnalysisExist", "doctor_analysis_exist", reader)
        10 -> appointmentRequestInfo =
            nullableChatAppointmentRequestRespAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so unknown
          // keys of any shape are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field that is still null here never appeared in the object, and missingProperty
    // raises an error for the first such field in this argument order. Optional fields simply stay
    // null when absent.
    return ChatResp(
        counter = counter ?: throw Util.missingProperty("counter", "counter", reader),
        doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
        patient = patient ?: throw Util.missingProperty("patient", "patient", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        isWritable = isWritable ?: throw Util.missingProperty("isWritable", "writable", reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        lastMsg = lastMsg,
        endTime = endTime,
        requestTime = requestTime,
        doctorAnalysisExist = doctorAnalysisExist ?: throw Util.missingProperty(
            "doctorAnalysisExist", "doctor_analysis_exist", reader),
        appointmentRequestInfo = appointmentRequestInfo
    )
  }

  /**
   * Only a non-null ChatResp is accepted and a null value fails immediately, so callers writing
   * nullable values must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ChatResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written under the same JSON names that fromJson reads, so the output can be read
    // back by this adapter.
    writer.beginObject()
    writer.name("counter")
    intAdapter.toJson(writer, value_.counter)
    writer.name("doctor")
    doctorChatRoomRespAdapter.toJson(writer, value_.doctor)
    writer.name("patient")
    patientRespAdapter.toJson(writer, value_.patient)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("writable")
    booleanAdapter.toJson(writer, value_.isWritable)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("last_message")
    // When lastMsg is null the key is still named, but whether it is written as null or dropped
    // depends on the writer's serializeNulls setting.
    nullableChatMsgRespAdapter.toJson(writer, value_.lastMsg)
    writer.name("end_time")
    nullableStringAdapter.toJson(writer, value_.endTime)
    writer.name("request_time")
    nullableStringAdapter.toJson(writer, value_.requestTime)
    writer.name("doctor_analysis_exist")
    booleanAdapter.toJson(writer, value_.doctorAnalysisExist)
    writer.name("appointment_request_info")
    nullableChatAppointmentRequestRespAdapter.toJson(writer, value_.appointmentRequestInfo)
    writer.endObject()
  }
}
