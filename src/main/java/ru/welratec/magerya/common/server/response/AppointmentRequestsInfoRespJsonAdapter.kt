/*
 * Converts AppointmentRequestsInfoResp to and from a JSON object for Moshi. The constructor asks
 * the Moshi instance for one adapter per property type. fromJson reads the object's names in any
 * order, matches each against options and hands its value to the adapter for that field. Values
 * wait in nullable locals until the object ends. A JSON null for a required field fails at once
 * with unexpectedNull, while an absent required key fails after endObject with missingProperty.
 * toJson writes all five keys in one fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppointmentRequestsInfoRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AppointmentRequestsInfoResp>() {
  /**
   * The index of each name here must match the when branches in fromJson, which run from 0 to 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("branch", "doctor", "services",
      "active_appointment", "assigned_analysis_exists")

  /**
   * Each adapter is resolved once, when this adapter is built. The last argument names the
   * property in the error Moshi reports if it has no adapter for the type.
   */
  private val branchRespAdapter: JsonAdapter<BranchResp> = moshi.adapter(BranchResp::class.java,
      emptySet(), "branch")

  private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter(DoctorResp::class.java,
      emptySet(), "doctor")

  /**
   * This adapter is built from the parameterized type List<AppointmentServiceResp>, so every
   * element of services is read by the adapter for AppointmentServiceResp.
   */
  private val listOfAppointmentServiceRespAdapter: JsonAdapter<List<AppointmentServiceResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AppointmentServiceResp::class.java), emptySet(), "services")

  private val nullableActiveAppointmentRespAdapter: JsonAdapter<ActiveAppointmentResp?> =
      moshi.adapter(ActiveAppointmentResp::class.java, emptySet(), "activeAppointment")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "assignedAnalysisExists")

  override fun toString(): String = "GeneratedJsonAdapter(AppointmentRequestsInfoResp)"

  /**
   * The reader must be at the start of an object, and this method reads through its closing brace.
   */
  override fun fromJson(reader: JsonReader): AppointmentRequestsInfoResp {
    // All five locals start as null, so after the loop a null means the key never appeared, or for
    // activeAppointment that its value was null.
    var branch: BranchResp? = null
    var doctor: DoctorResp? = null
    var services: List<AppointmentServiceResp>? = null
    var activeAppointment: ActiveAppointmentResp? = null
    var assignedAnalysisExists: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // On a match, selectName consumes the name and returns its index in options. On an unknown
      // name it returns -1 without consuming it, which is why that branch calls skipName itself.
      when (reader.selectName(options)) {
        // If a key appears twice, the value read last is the one kept.
        0 -> branch = branchRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("branch", "branch", reader)
        1 -> doctor = doctorRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("doctor", "doctor", reader)
        2 -> services = listOfAppointmentServiceRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("services", "services", reader)
        // A null value and an absent key both leave activeAppointment as null.
        3 -> activeAppointment = nullableActiveAppointmentRespAdapter.fromJson(reader)
        4 -> assignedAnalysisExists = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("assignedAnalysisExists", "assigned_analysis_exists", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required fields are checked only here, because their keys may arrive in any order. For
    // example, an object with doctor, services and assigned_analysis_exists but no branch fails on
    // branch.
    return AppointmentRequestsInfoResp(
        branch = branch ?: throw Util.missingProperty("branch", "branch", reader),
        doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
        services = services ?: throw Util.missingProperty("services", "services", reader),
        activeAppointment = activeAppointment,
        assignedAnalysisExists = assignedAnalysisExists ?:
            throw Util.missingProperty("assignedAnalysisExists", "assigned_analysis_exists", reader)
    )
  }

  /**
   * Writes the keys in the same order as options, and writes each value through the adapter
   * fromJson reads it with, so fromJson can read the output back.
   */
  override fun toJson(writer: JsonWriter, value_: AppointmentRequestsInfoResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("branch")
    branchRespAdapter.toJson(writer, value_.branch)
    writer.name("doctor")
    doctorRespAdapter.toJson(writer, value_.doctor)
    writer.name("services")
    listOfAppointmentServiceRespAdapter.toJson(writer, value_.services)
    writer.name("active_appointment")
    // activeAppointment is passed even when it is null, and its nullable adapter handles that
    // case.
    nullableActiveAppointmentRespAdapter.toJson(writer, value_.activeAppointment)
    writer.name("assigned_analysis_exists")
    booleanAdapter.toJson(writer, value_.assignedAnalysisExists)
    writer.endObject()
  }
}
