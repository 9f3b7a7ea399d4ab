/*
 * Converts ArchiveAnalysisResp to and from a JSON object keyed id, branch, doctor, start_time and
 * analysis_added_date. Each value goes through its own delegate adapter, which is fetched from
 * Moshi once, when the adapter is constructed. fromJson reads keys in any order into local
 * variables and builds the object only after the closing brace. toJson writes all five keys in one
 * fixed order. Only start_time may be null or absent.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.welratec.magerya.common.server.response.BranchResp
import ru.welratec.magerya.common.server.response.DoctorResp

class ArchiveAnalysisRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ArchiveAnalysisResp>() {
  /**
   * selectName returns the position of a key in this list, so this order must match the when
   * branches in fromJson; for example, "doctor" is 2 and "analysis_added_date" is 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "branch",
      "doctor", "start_time", "analysis_added_date")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
      emptySet(), "id")

  private val branchRespAdapter: JsonAdapter<BranchResp> = moshi.adapter<BranchResp>(BranchResp::class.java,
      emptySet(), "branch")

  private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter<DoctorResp>(DoctorResp::class.java,
      emptySet(), "doctor")

  /**
   * Uses the same String type as stringAdapter below; the two differ only in how fromJson treats a
   * null result for their field.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "startTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "analysisAddedDate")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ArchiveAnalysisResp").append(')')
  }

  /**
   * The locals start as null so that, after the loop, a null means the key never appeared; a key
   * sent twice keeps its last value.
   */
  override fun fromJson(reader: JsonReader): ArchiveAnalysisResp {
      var id: Long? = null
      var branch: BranchResp? = null
      var doctor: DoctorResp? = null
      var startTime: String? = null
      var analysisAddedDate: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              // Throws when the key is present but holds JSON null, naming both the Kotlin
              // property and the JSON key.
              0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                  reader)
              1 -> branch = branchRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branch",
                  "branch", reader)
              2 -> doctor = doctorRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("doctor",
                  "doctor", reader)
              // There is no null check here, so an explicit null and a missing key give the same
              // startTime.
              3 -> startTime = nullableStringAdapter.fromJson(reader)
              4 -> analysisAddedDate = stringAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("analysisAddedDate", "analysis_added_date", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Skips the whole value, including nested objects and arrays, so extra fields in
                  // the body don't break parsing.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // A required key that never appeared throws here; for example, a body without
      // analysis_added_date fails on analysisAddedDate.
      return ArchiveAnalysisResp(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          branch = branch ?: throw Util.missingProperty("branch", "branch", reader),
          doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
          startTime = startTime,
          analysisAddedDate = analysisAddedDate ?: throw
              Util.missingProperty("analysisAddedDate", "analysis_added_date", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: ArchiveAnalysisResp?) {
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
      // When startTime is null, whether start_time appears as null or is dropped depends on the
      // writer's serializeNulls setting.
      writer.name("start_time")
      nullableStringAdapter.toJson(writer, value_.startTime)
      writer.name("analysis_added_date")
      stringAdapter.toJson(writer, value_.analysisAddedDate)
      writer.endObject()
  }
}
