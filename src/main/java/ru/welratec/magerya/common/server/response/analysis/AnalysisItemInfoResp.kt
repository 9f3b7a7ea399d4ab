/*
 * Moshi-parsed analysis record that pairs its own id and raw status string with the nested
 * analysis item.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnalysisItemInfoResp(
    @Json(name = "id") val id: Long,
    @Json(name = "status") val status: String,
    @Json(name = "analysis") val analysis: AnalysisItemResp
)
