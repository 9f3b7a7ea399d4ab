/*
 * Holds the assigned and submitted counts read from same-named JSON keys; both are required.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnalysisStatsResp(
  @Json(name = "assigned")
  val assigned: Long,
  @Json(name = "submitted")
  val submitted: Long
)
