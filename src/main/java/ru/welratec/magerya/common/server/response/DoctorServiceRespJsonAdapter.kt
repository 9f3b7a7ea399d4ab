/*
 * Reads and writes a DoctorServiceResp as a JSON object with the keys id, service, duration,
 * doctor and branch. The nested adapters are fetched from the Moshi instance once, at
 * construction, and reused by every call. fromJson walks the object and keeps each field in a
 * nullable local, ignoring keys it does not know. It builds the result only after the object
 * closes, so an explicit null or an absent key ends in an exception. toJson writes the five keys
 * back in a fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DoctorServiceRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DoctorServiceResp>() {
  /**
   * selectName returns a key's position in this list, so this order must match the branch numbers
   * 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "service", "duration", "doctor", "branch")
  /**
   * Serves both id and branch, since both are Long.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
  private val serviceRespAdapter: JsonAdapter<ServiceResp> = moshi.adapter(ServiceResp::class.java,
      emptySet(), "service")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "duration")
  private val doctorRespAdapter: JsonAdapter<DoctorResp> = moshi.adapter(DoctorResp::class.java,
      emptySet(), "doctor")

  /**
   * The capacity 39 is the exact length: 21 characters of prefix, 17 for the type name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DoctorServiceResp").append(')') }

  override fun fromJson(reader: JsonReader): DoctorServiceResp {
    var id: Long? = null
    var service: ServiceResp? = null
    var duration: Int? = null
    var doctor: DoctorResp? = null
    var branch: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the later value replaces the earlier one.
      when (reader.selectName(this.options)) {
        0 -> {
          id = this.longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          service = this.serviceRespAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("service", "service", reader)
        }
        2 -> {
          duration = this.intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("duration", "duration", reader)
        }
        3 -> {
          doctor = this.doctorRespAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("doctor", "doctor", reader)
        }
        4 -> {
          branch = this.longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("branch", "branch", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs after endObject, so a key absent from the object leaves its local null and raises
    // missingProperty here.
    return DoctorServiceResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        service = service ?: throw Util.missingProperty("service", "service", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        doctor = doctor ?: throw Util.missingProperty("doctor", "doctor", reader),
        branch = branch ?: throw Util.missingProperty("branch", "branch", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DoctorServiceResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.longAdapter.toJson(writer, value_.id)
    writer.name("service")
    this.serviceRespAdapter.toJson(writer, value_.service)
    writer.name("duration")
    this.intAdapter.toJson(writer, value_.duration)
    writer.name("doctor")
    this.doctorRespAdapter.toJson(writer, value_.doctor)
    writer.name("branch")
    this.longAdapter.toJson(writer, value_.branch)
    writer.endObject()
  }
}
