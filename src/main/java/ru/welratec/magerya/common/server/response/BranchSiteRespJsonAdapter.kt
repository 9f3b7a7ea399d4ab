/*
 * Converts between JSON objects and BranchSiteResp with Moshi's streaming reader and writer.
 * Reading matches each key against a fixed option list and hands the value to one of three shared
 * per-type adapters. A null value is rejected at once. After the object closes, any of the six
 * properties still absent is rejected before the instance is built. Writing emits all six keys in
 * a fixed order. The options order, the when indices and the constructor arguments must stay in
 * step.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BranchSiteRespJsonAdapter(moshi: Moshi) : JsonAdapter<BranchSiteResp>() {
    /**
     * selectName returns a key's position in this list, so index 0 is id and index 5 is scheme.
     * Reordering the list without changing the when branches would route values to the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "name",
            "specialization_plural", "cost_calculation_scheme", "scheme")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    /**
     * One string adapter serves slug, name and specialization_plural, and the int adapter below
     * serves both scheme fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "slug")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "costCalculationScheme")

    /**
     * Capacity 36 is the exact length of GeneratedJsonAdapter(BranchSiteResp): 21 + 14 + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BranchSiteResp").append(')')
    }

    override fun fromJson(reader: JsonReader): BranchSiteResp {
        reader.beginObject()
        var id: Long? = null
        var slug: String? = null
        var name: String? = null
        var specializationPlural: String? = null
        var costCalculationScheme: Int? = null
        var scheme: Int? = null
        // A key seen twice keeps its last value, since each branch just overwrites its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null fails here, with both the property name and the JSON
                    // name, rather than at the missing-property checks below.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    slug = stringAdapter.fromJson(reader)
                    if (slug == null) {
                        throw Util.unexpectedNull("slug", "slug", reader)
                    }
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                3 -> {
                    specializationPlural = stringAdapter.fromJson(reader)
                    if (specializationPlural == null) {
                        throw Util.unexpectedNull("specializationPlural",
                                "specialization_plural", reader)
                    }
                }
                4 -> {
                    costCalculationScheme = intAdapter.fromJson(reader)
                    if (costCalculationScheme == null) {
                        throw Util.unexpectedNull("costCalculationScheme",
                                "cost_calculation_scheme", reader)
                    }
                }
                5 -> {
                    scheme = intAdapter.fromJson(reader)
                    if (scheme == null) {
                        throw Util.unexpectedNull("scheme", "scheme", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null. For example, an object lacking
        // cost_calculation_scheme passes the loop and then fails at that check with a
        // missing-property error.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (slug == null) {
            throw Util.missingProperty("slug", "slug", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (specializationPlural == null) {
            throw Util.missingProperty("specializationPlural", "specialization_plural", reader)
        }
        if (costCalculationScheme == null) {
            throw Util.missingProperty("costCalculationScheme", "cost_calculation_scheme", reader)
        }
        if (scheme == null) {
            throw Util.missingProperty("scheme", "scheme", reader)
        }
        return BranchSiteResp(
                id = id,
                slug = slug,
                name = name,
                specializationPlural = specializationPlural,
                costCalculationScheme = costCalculationScheme,
                scheme = scheme
        )
    }

    /**
     * Every property is written, in the same order as the options list, since none of them can be
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: BranchSiteResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("specialization_plural")
        stringAdapter.toJson(writer, value_.specializationPlural)
        writer.name("cost_calculation_scheme")
        intAdapter.toJson(writer, value_.costCalculationScheme)
        writer.name("scheme")
        intAdapter.toJson(writer, value_.scheme)
        writer.endObject()
    }
}
