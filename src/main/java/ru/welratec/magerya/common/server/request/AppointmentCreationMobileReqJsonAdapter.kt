/*
 * Converts AppointmentCreationMobileReq to and from JSON with Moshi. The constructor gets one
 * delegate adapter for each distinct property type, and properties of the same type share a
 * delegate. fromJson matches each key against a fixed options table and keeps each value in a
 * local. It builds the request only after the whole object has been read. toJson writes all ten
 * keys in one fixed order.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AppointmentCreationMobileReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppointmentCreationMobileReq>() {
  /**
   * The order of names here sets the indices that selectName returns in fromJson, so inserting or
   * reordering a name shifts every branch of the when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("branch_id", "doctor_id",
      "start_time", "type", "child", "ward_id", "manipulation_id", "contractor",
      "contractor_is_patient", "payment_type")

  /**
   * Primitive Long, used only for the required branchId.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "branchId")

  /**
   * Shared by doctorId, wardId and manipulationId; the boxed Long lets a JSON null through.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "doctorId")

  /**
   * Shared by startTime and paymentType.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "startTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "childrenConsultation")

  private val nullableContractorReqAdapter: JsonAdapter<ContractorReq?> =
      moshi.adapter(ContractorReq::class.java, emptySet(), "contractor")

  /**
   * Primitive Boolean for the required contractorIsPatient; the child key uses the boxed adapter
   * instead.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "contractorIsPatient")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AppointmentCreationMobileReq").append(')') }

  /**
   * Every local starts as null, so an absent key stays distinguishable; if a key repeats, the
   * later value overwrites the earlier one.
   */
  public override fun fromJson(reader: JsonReader): AppointmentCreationMobileReq {
    var branchId: Long? = null
    var doctorId: Long? = null
    var startTime: String? = null
    var type: String? = null
    var childrenConsultation: Boolean? = null
    var wardId: Long? = null
    var manipulationId: Long? = null
    var contractor: ContractorReq? = null
    var contractorIsPatient: Boolean? = null
    var paymentType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a required key fails here with unexpectedNull, while a key
          // that is absent fails later with missingProperty.
          branchId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branchId",
              "branch_id", reader)
        }
        1 -> {
          // Optional keys accept null and stay null when absent, so the constructor sees both
          // cases the same way.
          doctorId = nullableLongAdapter.fromJson(reader)

        }
        2 -> {
          startTime = nullableStringAdapter.fromJson(reader)

        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        4 -> {
          childrenConsultation = nullableBooleanAdapter.fromJson(reader)

        }
        5 -> {
          wardId = nullableLongAdapter.fromJson(reader)

        }
        6 -> {
          manipulationId = nullableLongAdapter.fromJson(reader)

        }
        7 -> {
          contractor = nullableContractorReqAdapter.fromJson(reader)

        }
        8 -> {
          contractorIsPatient = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("contractorIsPatient", "contractor_is_patient", reader)
        }
        9 -> {
          paymentType = nullableStringAdapter.fromJson(reader)

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next key, whatever the unknown
          // value's shape.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"branch_id": 5, "type": "x", "contractor_is_patient": false} yields a request with
    // those three set and the other seven null, while leaving out "type" throws missingProperty
    // here.
    return AppointmentCreationMobileReq(
        branchId = branchId ?: throw Util.missingProperty("branchId", "branch_id", reader),
        doctorId = doctorId,
        startTime = startTime,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        childrenConsultation = childrenConsultation,
        wardId = wardId,
        manipulationId = manipulationId,
        contractor = contractor,
        contractorIsPatient = contractorIsPatient ?: throw
            Util.missingProperty("contractorIsPatient", "contractor_is_patient", reader),
        paymentType = paymentType
    )
  }

  /**
   * Each nullable property is passed to its delegate even when null, so whether that key appears
   * depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: AppointmentCreationMobileReq?) {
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
    writer.name("child")
    nullableBooleanAdapter.toJson(writer, value_.childrenConsultation)
    writer.name("ward_id")
    nullableLongAdapter.toJson(writer, value_.wardId)
    writer.name("manipulation_id")
    nullableLongAdapter.toJson(writer, value_.manipulationId)
    writer.name("contractor")
    nullableContractorReqAdapter.toJson(writer, value_.contractor)
    writer.name("contractor_is_patient")
    booleanAdapter.toJson(writer, value_.contractorIsPatient)
    writer.name("payment_type")
    nullableStringAdapter.toJson(writer, value_.paymentType)
    writer.endObject()
  }
}
