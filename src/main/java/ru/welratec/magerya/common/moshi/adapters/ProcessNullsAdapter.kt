/*
 * For String values, writes a null as an explicit JSON null by turning serializeNulls on briefly,
 * then leaving it off.
 */
package ru.welratec.magerya.common.moshi.adapters

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class ProcessNullsAdapter {
    @ToJson
    fun toJson(writer: JsonWriter, value: String?) {
        value?.let { writer.value(it) } ?: run {
            writer.serializeNulls = true
            writer.nullValue()
            writer.serializeNulls = false
        }
    }
}
