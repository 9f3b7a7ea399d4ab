/*
 * Reads and writes a DoctorSlotResp as a JSON object with the keys start_time, online and offline,
 * reusing one Boolean adapter for both flags. fromJson fills nullable locals while walking the
 * object and skips keys it does not know. It throws when a value is null or a key is missing.
 * toJson writes the three keys in a fixed order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DoctorSlotRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DoctorSlotResp>() {
  /**
   * The index 0 to 2 that selectName returns picks the when branch, so reordering these names
   * would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("start_time", "online", "offline")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "startTime")
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isOnline")

  /**
   * The capacity 36 is 21 prefix characters, 14 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DoctorSlotResp").append(')') }

  override fun fromJson(reader: JsonReader): DoctorSlotResp {
    var startTime: String? = null
    var isOnline: Boolean? = null
    var isOffline: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // Error messages name both the Kotlin property startTime and the JSON key start_time.
          startTime = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
              "start_time", reader)
        }
        1 -> {
          isOnline = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOnline",
              "online", reader)
        }
        2 -> {
          isOffline = this.booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isOffline", "offline", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown key and its whole value are consumed, so the next hasNext sees the
          // following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DoctorSlotResp(
        startTime = startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
        isOnline = isOnline ?:
            throw Util.missingProperty("isOnline", "online", reader),
        isOffline = isOffline ?:
            throw Util.missingProperty("isOffline", "offline", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DoctorSlotResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start_time")
    this.stringAdapter.toJson(writer, value_.startTime)
    writer.name("online")
    this.booleanAdapter.toJson(writer, value_.isOnline)
    writer.name("offline")
    this.booleanAdapter.toJson(writer, value_.isOffline)
    writer.endObject()
  }
}
