/*
 * Turns a JSON object into a MobileDoctorBranchResp and back with Moshi, giving each field its own
 * adapter built once in the constructor. fromJson gathers fields into nullable locals in whatever
 * key order they arrive, then demands the three required ones. toJson writes all four keys in a
 * fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobileDoctorBranchRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MobileDoctorBranchResp>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "branch", "doctor",
      "perform_second_opinion")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val branchRespAdapter: JsonAdapter<BranchResp> = moshi.adapter(BranchResp::class.java,
      emptySet(), "branch")

  private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter(DoctorResp::class.java,
      emptySet(), "doctor")

  /**
   * Uses the boxed Boolean type so this adapter can read and write JSON null for the optional
   * flag.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "performSecondOpinion")

  override fun toString(): String = "GeneratedJsonAdapter(MobileDoctorBranchResp)"

  override fun fromJson(reader: JsonReader): MobileDoctorBranchResp {
    var id: Long? = null
    var branch: BranchResp? = null
    var doctor: DoctorResp? = null
    var performSecondOpinion: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required key fails here with unexpectedNull, while an absent key
        // fails later with missingProperty. A repeated key keeps its last value.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> branch = branchRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("branch", "branch", reader)
        2 -> doctor = doctorRespAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("doctor", "doctor", reader)
        // Null and absent both leave the flag null, which the constructor accepts.
        3 -> performSecondOpinion = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobileDoctorBranchResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        branch = branch ?: throw Util.missingProperty("branch", "branch", reader),
        doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
        performSecondOpinion = performSecondOpinion
    )
  }

  /**
   * A null top-level value is refused rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: MobileDoctorBranchResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("branch")
    branchRespAdapter.toJson(writer, value_.branch)
    writer.name("doctor")
    doctorRespAdapter.toJson(writer, value_.doctor)
    writer.name("perform_second_opinion")
    nullableBooleanAdapter.toJson(writer, value_.performSecondOpinion)
    writer.endObject()
  }
}
