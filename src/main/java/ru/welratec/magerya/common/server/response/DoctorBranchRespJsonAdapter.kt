/*
 * Converts between JSON objects and DoctorBranchResp values with Moshi. At construction it obtains
 * adapters from the supplied Moshi for the branch object, the flag, the optional specialty and the
 * list of services. fromJson gathers keys into local variables and checks the required ones only
 * after the object ends. toJson writes all four keys in a fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DoctorBranchRespJsonAdapter(
        moshi: Moshi
) : JsonAdapter<DoctorBranchResp>() {
  /**
   * Positions 0 to 3 match the when branches in fromJson, and any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("branch", "primary",
      "specialty", "services")

  private val branchSiteRespAdapter: JsonAdapter<BranchSiteResp> =
      moshi.adapter<BranchSiteResp>(BranchSiteResp::class.java, kotlin.collections.emptySet(), "branch")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      kotlin.collections.emptySet(), "primary")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, kotlin.collections.emptySet(), "specialty")

  /**
   * The list type is built with Types.newParameterizedType so that Moshi returns an adapter for
   * List<AppointmentServiceResp> rather than a raw list. Each element then goes through Moshi's
   * adapter for AppointmentServiceResp.
   */
  private val listOfAppointmentServiceRespAdapter:
      JsonAdapter<List<AppointmentServiceResp>> =
      moshi.adapter<List<AppointmentServiceResp>>(Types.newParameterizedType(List::class.java,
      AppointmentServiceResp::class.java), kotlin.collections.emptySet(), "services")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DoctorBranchResp").append(')') }

  override fun fromJson(reader: JsonReader): DoctorBranchResp {
    var branch: BranchSiteResp? = null
    var primary: Boolean? = null
    var specialty: String? = null
    var services: List<AppointmentServiceResp>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> branch = branchSiteRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branch",
            "branch", reader)
        1 -> primary = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primary",
            "primary", reader)
        // A JSON null and an absent key both leave specialty null.
        2 -> specialty = nullableStringAdapter.fromJson(reader)
        // An empty JSON array is accepted and gives an empty list; only a null value here, or an
        // absent key, fails.
        3 -> services = listOfAppointmentServiceRespAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("services", "services", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // branch, primary and services must all have appeared, and a missing one raises
    // missingProperty, while specialty may stay null.
    return DoctorBranchResp(
        branch = branch ?: throw Util.missingProperty("branch", "branch", reader),
        primary = primary ?: throw Util.missingProperty("primary", "primary", reader),
        specialty = specialty,
        services = services ?: throw Util.missingProperty("services", "services", reader)
    )
  }

  /**
   * A null value fails at once, so callers writing nullable values must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: DoctorBranchResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("branch")
    branchSiteRespAdapter.toJson(writer, value_.branch)
    writer.name("primary")
    booleanAdapter.toJson(writer, value_.primary)
    writer.name("specialty")
    nullableStringAdapter.toJson(writer, value_.specialty)
    writer.name("services")
    listOfAppointmentServiceRespAdapter.toJson(writer, value_.services)
    writer.endObject()
  }
}
