/*
 * Converts between JSON objects and ActualAppointmentResp, reading snake_case keys into
 * constructor parameters and writing them back under the same keys. The Moshi instance passed in
 * supplies one delegate adapter per field type, and that delegate serves every field of the type,
 * so stringAdapter handles type, status and payment_status alike. fromJson collects values into
 * local nullables and builds the object only after the closing brace is consumed. toJson writes
 * all sixteen names in a fixed order. Seven fields are required and throw when missing or null;
 * the rest stay null when absent.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActualAppointmentRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActualAppointmentResp>() {
  /**
   * selectName returns a key's position in this list, so the order here must match the numbered
   * branches in fromJson. The key added_manipulation_count fills the manipulationCount property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "branch", "doctor", "type", "status", "payment_status", "payment_type",
      "payment_expiration", "start_time", "amount", "discount", "patient",
      "appointment_status", "is_there_another_appointment", "manipulation",
      "added_manipulation_count")

  /**
   * javaPrimitiveType asks Moshi for the primitive long delegate, whereas the javaObjectType
   * lookups for amount and manipulationCount ask for the boxed form, which accepts JSON null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val branchRespAdapter: JsonAdapter<BranchResp> =
      moshi.adapter<BranchResp>(BranchResp::class.java, emptySet(), "branch")

  private val doctorRespAdapter: JsonAdapter<DoctorResp> =
      moshi.adapter<DoctorResp>(DoctorResp::class.java, emptySet(), "doctor")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "paymentType")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "amount")

  private val nullablePatientRespAdapter: JsonAdapter<PatientResp?> =
      moshi.adapter<PatientResp?>(PatientResp::class.java, emptySet(), "patient")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(),
      "isThereAnotherAppointment")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "manipulationCount")

  /**
   * Capacity 43 equals the finished text: a 21-character prefix, the 21-character class name and
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ActualAppointmentResp").append(')')
  }

  /**
   * Each branch assigns without checking, so a key that appears twice keeps its later value.
   */
  override fun fromJson(reader: JsonReader): ActualAppointmentResp {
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
    var discount: Double? = null
    var patient: PatientResp? = null
    var appointmentStatus: String? = null
    var isThereAnotherAppointment: Boolean? = null
    var manipulation: String? = null
    var manipulationCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For a required field, an explicit JSON null throws here at once, naming both the Kotlin
        // property and the JSON key; a key that never appears is caught later by missingProperty.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> branch = branchRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branch",
            "branch", reader)
        2 -> doctor = doctorRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctor",
            "doctor", reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        5 -> paymentStatus = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentStatus", "payment_status", reader)
        // Nullable fields keep whatever the delegate returns, so an explicit null and a missing
        // key give the same result in the built object.
        6 -> paymentType = nullableStringAdapter.fromJson(reader)
        7 -> paymentExpiration = nullableStringAdapter.fromJson(reader)
        8 -> startTime = nullableStringAdapter.fromJson(reader)
        9 -> amount = nullableDoubleAdapter.fromJson(reader)
        10 -> discount = nullableDoubleAdapter.fromJson(reader)
        11 -> patient = nullablePatientRespAdapter.fromJson(reader)
        12 -> appointmentStatus = nullableStringAdapter.fromJson(reader)
        13 -> isThereAnotherAppointment = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isThereAnotherAppointment", "is_there_another_appointment",
                reader)
        14 -> manipulation = nullableStringAdapter.fromJson(reader)
        15 -> manipulationCount = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so unknown
          // keys of any shape are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked only after endObject, so they may appear in any order; for
    // example, an input of {"id":1} alone fails on branch, the first missing field in this list.
    return ActualAppointmentResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        branch = branch ?: throw Util.missingProperty("branch", "branch", reader),
        doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        paymentStatus = paymentStatus ?: throw Util.missingProperty("paymentStatus",
            "payment_status", reader),
        paymentType = paymentType,
        paymentExpiration = paymentExpiration,
        startTime = startTime,
        amount = amount,
        discount = discount,
        patient = patient,
        appointmentStatus = appointmentStatus,
        isThereAnotherAppointment = isThereAnotherAppointment ?:
            throw Util.missingProperty("isThereAnotherAppointment",
                "is_there_another_appointment", reader),
        manipulation = manipulation,
        manipulationCount = manipulationCount
    )
  }

  /**
   * A null object is rejected here; wrapping the adapter with nullSafe() handles null before this
   * method is reached. Whether null optional fields appear in the output depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ActualAppointmentResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("branch")
    branchRespAdapter.toJson(writer, value.branch)
    writer.name("doctor")
    doctorRespAdapter.toJson(writer, value.doctor)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("payment_status")
    stringAdapter.toJson(writer, value.paymentStatus)
    writer.name("payment_type")
    nullableStringAdapter.toJson(writer, value.paymentType)
    writer.name("payment_expiration")
    nullableStringAdapter.toJson(writer, value.paymentExpiration)
    writer.name("start_time")
    nullableStringAdapter.toJson(writer, value.startTime)
    writer.name("amount")
    nullableDoubleAdapter.toJson(writer, value.amount)
    writer.name("discount")
    nullableDoubleAdapter.toJson(writer, value.discount)
    writer.name("patient")
    nullablePatientRespAdapter.toJson(writer, value.patient)
    writer.name("appointment_status")
    nullableStringAdapter.toJson(writer, value.appointmentStatus)
    writer.name("is_there_another_appointment")
    booleanAdapter.toJson(writer, value.isThereAnotherAppointment)
    writer.name("manipulation")
    nullableStringAdapter.toJson(writer, value.manipulation)
    // Written under the same key that index 15 reads, so the output can be parsed back by
    // fromJson.
    writer.name("added_manipulation_count")
    nullableIntAdapter.toJson(writer, value.manipulationCount)
    writer.endObject()
  }
}
