/*
 * Holds an id, branch and doctor responses, a start time and an analysis-added date read from
 * JSON. Only start_time may be null or missing, and both dates stay as raw strings.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.welratec.magerya.common.server.response.BranchResp
import ru.welratec.magerya.common.server.response.DoctorResp

@JsonClass(generateAdapter = true)
data class ArchiveAnalysisResp(
  @Json(name = "id")
  val id: Long,
  @Json(name = "branch")
  val branch: BranchResp,
  @Json(name = "doctor")
  val doctor: DoctorResp,
  @Json(name = "start_time")
  val startTime: String?,
  @Json(name = "analysis_added_date")
  val analysisAddedDate: String
)
