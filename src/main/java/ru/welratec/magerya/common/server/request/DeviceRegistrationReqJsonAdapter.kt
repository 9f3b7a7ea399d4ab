/*
 * Converts DeviceRegistrationReq to and from a JSON object keyed registration_id, device_id,
 * active and type. Reading collects values from whichever keys appear and marks in a bitmask which
 * defaulted fields were supplied. It then builds the object through the plain constructor or, when
 * a default is needed, through a reflectively found constructor that takes that mask. Writing
 * always emits all four keys.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceRegistrationReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeviceRegistrationReq>() {
  /**
   * selectName returns the position in this list, so the order must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("registration_id",
      "device_id", "active", "type")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "registrationId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "active")

  /**
   * Found on the first read that needs defaults and reused after that; concurrent first reads may
   * each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<DeviceRegistrationReq>? = null

  override fun toString(): String = "GeneratedJsonAdapter(DeviceRegistrationReq)"

  override fun fromJson(reader: JsonReader): DeviceRegistrationReq {
    var registrationId: String? = null
    var deviceId: String? = null
    // Placeholder: if "active" is absent its bit stays set and the constructor applies the
    // declared default true instead.
    var active: Boolean? = false
    var type: String? = null
    // All bits are set; reading active clears bit 2 and reading type clears bit 3, and any bit
    // left set makes the defaults constructor use the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          registrationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("registrationId",
              "registration_id", reader)
        }
        1 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "device_id", reader)
        }
        2 -> {
          active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active",
              reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 2 and 3 cleared is -13, so both defaulted fields were present; for example,
    // only "type" present gives -9 and goes to the reflective path.
    if (mask0 == -13) {
      @Suppress("UNCHECKED_CAST")
      return DeviceRegistrationReq(
        registrationId = registrationId as String? ?: throw Util.missingProperty("registrationId",
            "registration_id", reader),
        deviceId = deviceId as String? ?: throw Util.missingProperty("deviceId", "device_id",
            reader),
        active = active!!,
        type = type!!
      )
    }
    val localConstructor: Constructor<DeviceRegistrationReq> = this.constructorRef ?:
        DeviceRegistrationReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required strings still throw if absent; the trailing null fills the marker parameter of that
    // constructor.
    return localConstructor.newInstance(
        registrationId as String? ?: throw Util.missingProperty("registrationId", "registration_id",
            reader),
        deviceId as String? ?: throw Util.missingProperty("deviceId", "device_id", reader),
        active,
        type,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeviceRegistrationReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("registration_id")
    stringAdapter.toJson(writer, value_.registrationId)
    writer.name("device_id")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
