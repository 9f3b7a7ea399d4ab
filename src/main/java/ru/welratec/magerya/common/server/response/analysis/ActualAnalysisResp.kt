/*
 * Holds one analysis record as read from JSON: an id, nested branch and doctor objects, a flag,
 * the numeric id behind the chat_room key and a list of results, all of them required and
 * non-null.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.welratec.magerya.common.server.response.BranchResp
import ru.welratec.magerya.common.server.response.DoctorResp

@JsonClass(generateAdapter = true)
data class ActualAnalysisResp(
        @Json(name = "id") val id: Long,
        @Json(name = "branch") val branch: BranchResp,
        @Json(name = "doctor") val doctor: DoctorResp,
        @Json(name = "on_metodologist") val onMetodologist: Boolean,
        @Json(name = "chat_room") val chatRoomId: Long,
        @Json(name = "analysis_results") val analysisResults: List<ActualAnalysisResultResp>
)
