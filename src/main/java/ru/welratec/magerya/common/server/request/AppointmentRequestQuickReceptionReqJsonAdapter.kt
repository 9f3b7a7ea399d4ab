/*
 * Converts AppointmentRequestQuickReceptionReq to and from a JSON object with the keys type,
 * branch_id, name, phone and child. Reading matches each key against options and passes its value
 * to a shared String, Long or Boolean adapter. Each value is held in a nullable local, and the
 * object is built only after the closing brace once all five are checked. Writing emits the keys
 * in one fixed order. Input key order does not matter, unknown keys are skipped, and a repeated
 * key keeps its last value.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AppointmentRequestQuickReceptionReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<AppointmentRequestQuickReceptionReq>() {
  /**
   * A key's position in this list is its branch number in fromJson's when, so adding or reordering
   * keys means changing both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "branch_id", "name",
      "phone", "child")

  /**
   * One instance serves all three String properties: type, name and phone.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "branchId")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "childrenConsultation")

  override fun toString(): String = "GeneratedJsonAdapter(AppointmentRequestQuickReceptionReq)"

  override fun fromJson(reader: JsonReader): AppointmentRequestQuickReceptionReq {
    var type: String? = null
    var branchId: Long? = null
    var name: String? = null
    var phone: String? = null
    var childrenConsultation: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a key not listed there.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null, as in "type": null, throws here at once instead of being treated as
          // absent.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          branchId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("branchId",
              "branch_id", reader)
        }
        2 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        3 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
              reader)
        }
        4 -> {
          childrenConsultation = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("childrenConsultation", "child", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // On -1 the name has not been consumed, so the name and its whole value, even a nested
          // object or array, are skipped before the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and throws here; an object lacking "child"
    // fails at this point, while "child": null had already failed in the loop.
    return AppointmentRequestQuickReceptionReq(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        branchId = branchId ?: throw Util.missingProperty("branchId", "branch_id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        childrenConsultation = childrenConsultation ?:
            throw Util.missingProperty("childrenConsultation", "child", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AppointmentRequestQuickReceptionReq?) {
    if (value_ == null) {
      // This adapter cannot write a null itself; the message points callers to nullSafe() for
      // nullable use.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always has the same key order, for example
    // {"type":…,"branch_id":3,"name":…,"phone":…,"child":true}.
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("branch_id")
    longAdapter.toJson(writer, value_.branchId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("child")
    booleanAdapter.toJson(writer, value_.childrenConsultation)
    writer.endObject()
  }
}
