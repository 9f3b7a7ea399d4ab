/*
 * Converts MyDoctorResp between JSON and Kotlin for Moshi. The branch, doctor and type fields are
 * required, while payment_type, patient and next_work_day may be null or absent. fromJson gathers
 * the six values from keys in any order into nullable locals. It builds the object only after the
 * closing brace, and fails on the first missing required key in constructor order. toJson always
 * writes all six keys in the order of options.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyDoctorRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyDoctorResp>() {
  /**
   * The index of each name here must match the when branches in fromJson, which run from 0 to 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("branch", "doctor", "type",
      "payment_type", "patient", "next_work_day")

  private val branchRespAdapter: JsonAdapter<BranchResp> = moshi.adapter(BranchResp::class.java,
      emptySet(), "branch")

  private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter(DoctorResp::class.java,
      emptySet(), "doctor")

  /**
   * Used only for type, the one required string. The two optional strings go through
   * nullableStringAdapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Shared by payment_type and next_work_day, though its label names only the first.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "paymentType")

  private val nullablePatientRespAdapter: JsonAdapter<PatientResp?> =
      moshi.adapter(PatientResp::class.java, emptySet(), "patient")

  override fun toString(): String = "GeneratedJsonAdapter(MyDoctorResp)"

  /**
   * Example: {"branch":{…},"doctor":{…},"type":"t","extra":1} skips extra and yields paymentType,
   * patient and nextWorkDay all null.
   */
  override fun fromJson(reader: JsonReader): MyDoctorResp {
    var branch: BranchResp? = null
    var doctor: DoctorResp? = null
    var type: String? = null
    var paymentType: String? = null
    var patient: PatientResp? = null
    var nextWorkDay: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> branch = branchRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("branch", "branch", reader)
        1 -> doctor = doctorRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("doctor", "doctor", reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        // The nullable fields stay null both for a JSON null and for an absent key.
        3 -> paymentType = nullableStringAdapter.fromJson(reader)
        4 -> patient = nullablePatientRespAdapter.fromJson(reader)
        5 -> nextWorkDay = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so an object missing both doctor and type reports doctor.
    return MyDoctorResp(
        branch = branch ?: throw Util.missingProperty("branch", "branch", reader),
        doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        paymentType = paymentType,
        patient = patient,
        nextWorkDay = nextWorkDay
    )
  }

  override fun toJson(writer: JsonWriter, value_: MyDoctorResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("branch")
    branchRespAdapter.toJson(writer, value_.branch)
    writer.name("doctor")
    doctorRespAdapter.toJson(writer, value_.doctor)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("payment_type")
    nullableStringAdapter.toJson(writer, value_.paymentType)
    writer.name("patient")
    nullablePatientRespAdapter.toJson(writer, value_.patient)
    writer.name("next_work_day")
    nullableStringAdapter.toJson(writer, value_.nextWorkDay)
    writer.endObject()
  }
}
