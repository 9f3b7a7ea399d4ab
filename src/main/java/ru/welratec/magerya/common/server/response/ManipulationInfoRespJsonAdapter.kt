/*
 * Converts ManipulationInfoResp to and from JSON with Moshi. fromJson reads the object in one pass
 * and matches each key by its position in options. It decodes each value with a per-type delegate
 * adapter and holds the results in nullable locals, building the data class only after endObject.
 * Every property except payment_type must be present and non-null: a JSON null fails at its key,
 * and an absent key fails once the object ends. toJson writes all eight keys in the same order as
 * options, and it hands created_by to the DoctorResp adapter from the same Moshi instance.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ManipulationInfoRespJsonAdapter(moshi: Moshi) : JsonAdapter<ManipulationInfoResp>() {
  /**
   * Positions 0 to 7 here match the branches of the when in fromJson, so the two must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id_request", "manipulation_name",
      "manipulation_code", "payment_status", "visit_type", "payment_type", "created_by", "status")

  /**
   * Long::class.java is Kotlin's primitive long type, so Moshi supplies its built-in long adapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "manipulationName")

  /**
   * This is the same String adapter type as stringAdapter; the difference is only that fromJson
   * does not reject a null result from it.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "paymentType")

  /**
   * The adapter is taken from the same Moshi instance, so any adapter registered there for
   * DoctorResp is used for the nested object.
   */
  private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter(DoctorResp::class.java,
      emptySet(), "createdBy")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ManipulationInfoResp").append(')')
  }

  public override fun fromJson(reader: JsonReader): ManipulationInfoResp {
    var id: Long? = null
    var manipulationName: String? = null
    var manipulationCode: String? = null
    var paymentStatus: String? = null
    var visitType: String? = null
    var paymentType: String? = null
    var createdBy: DoctorResp? = null
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id_request": null} stops here with an error that names id and id_request.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id_request",
            reader)
        1 -> manipulationName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("manipulationName", "manipulation_name", reader)
        2 -> manipulationCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("manipulationCode", "manipulation_code", reader)
        3 -> paymentStatus = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentStatus", "payment_status", reader)
        4 -> visitType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visitType",
            "visit_type", reader)
        // A null or missing payment_type leaves paymentType null without any error.
        5 -> paymentType = nullableStringAdapter.fromJson(reader)
        6 -> createdBy = doctorRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdBy",
            "created_by", reader)
        7 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values are skipped, so extra fields from the server do
          // not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with every key except status passes the loop and fails here with
    // missingProperty for status; a duplicated key keeps its last value.
    return ManipulationInfoResp(
        id = id ?: throw Util.missingProperty("id", "id_request", reader),
        manipulationName = manipulationName ?: throw Util.missingProperty("manipulationName",
            "manipulation_name", reader),
        manipulationCode = manipulationCode ?: throw Util.missingProperty("manipulationCode",
            "manipulation_code", reader),
        paymentStatus = paymentStatus ?: throw Util.missingProperty("paymentStatus", "payment_status",
            reader),
        visitType = visitType ?: throw Util.missingProperty("visitType", "visit_type", reader),
        paymentType = paymentType,
        createdBy = createdBy ?: throw Util.missingProperty("createdBy", "created_by", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ManipulationInfoResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id_request")
    longAdapter.toJson(writer, value_.id)
    writer.name("manipulation_name")
    stringAdapter.toJson(writer, value_.manipulationName)
    writer.name("manipulation_code")
    stringAdapter.toJson(writer, value_.manipulationCode)
    writer.name("payment_status")
    stringAdapter.toJson(writer, value_.paymentStatus)
    writer.name("visit_type")
    stringAdapter.toJson(writer, value_.visitType)
    writer.name("payment_type")
    // The nullable adapter writes a JSON null when paymentType is null.
    nullableStringAdapter.toJson(writer, value_.paymentType)
    writer.name("created_by")
    doctorRespAdapter.toJson(writer, value_.createdBy)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
