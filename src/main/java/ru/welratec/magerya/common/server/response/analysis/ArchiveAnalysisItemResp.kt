/*
 * Holds a name, unit and value read from same-named JSON keys; any of them may be null or absent.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchiveAnalysisItemResp(
  @Json(name = "name")
  val name: String?,
  @Json(name = "unit")
  val unit: String?,
  @Json(name = "value")
  val value: String?
)
