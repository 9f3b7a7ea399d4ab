/*
 * One named analysis with its result items, mapped from the analysis_name and items JSON keys.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchiveAnalysisResultResp(
  @Json(name = "analysis_name") val name: String,
  @Json(name = "items") val items: List<ArchiveAnalysisItemResp>
)
