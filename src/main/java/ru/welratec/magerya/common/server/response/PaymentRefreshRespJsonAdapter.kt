/*
 * Reads and writes PaymentRefreshResp as a two-key JSON object through Moshi. fromJson walks the
 * object, matches each key against a fixed option table and hands both values to one shared String
 * adapter. It builds the result only after the closing brace, so a missing key is reported there
 * and not in the middle of the stream. toJson writes both keys in the same order.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentRefreshRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentRefreshResp>() {
    /**
     * Index 0 is order_status and 1 is order_status_label, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_status", "order_status_label")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "orderStatus")

    /**
     * The capacity 40 is the exact length of "GeneratedJsonAdapter(PaymentRefreshResp)".
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("PaymentRefreshResp").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentRefreshResp? {
        reader.beginObject()
        var orderStatus: String? = null
        var orderStatusLabel: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its value are discarded.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws unexpectedNull, because neither field may be null.
                0 -> orderStatus = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderStatus",
                    "order_status", reader)
                1 -> orderStatusLabel = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("orderStatusLabel", "order_status_label", reader)
            }
        }
        reader.endObject()
        // For example, {"order_status":"paid"} throws missingProperty for order_status_label.
        return PaymentRefreshResp(
            orderStatus = orderStatus ?: throw Util.missingProperty("orderStatus", "order_status", reader),
            orderStatusLabel = orderStatusLabel ?:
                throw Util.missingProperty("orderStatusLabel", "order_status_label", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaymentRefreshResp?) {
        // A null value is rejected and not written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_status")
        stringAdapter.toJson(writer, value_.orderStatus)
        writer.name("order_status_label")
        stringAdapter.toJson(writer, value_.orderStatusLabel)
        writer.endObject()
    }
}
