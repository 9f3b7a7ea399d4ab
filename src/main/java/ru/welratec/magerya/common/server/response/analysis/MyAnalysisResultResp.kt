/*
 * One analysis with a numeric id, its name and its result items, from the id, analysis_name and
 * items keys.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyAnalysisResultResp(
  @Json(name = "id") val id: Long,
  @Json(name = "analysis_name") val name: String,
  @Json(name = "items") val items: List<ArchiveAnalysisItemResp>
)
