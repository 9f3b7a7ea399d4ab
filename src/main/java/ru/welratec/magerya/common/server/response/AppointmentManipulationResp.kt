/*
 * Holds an appointment's id and its list of manipulation entries, read from JSON by Moshi.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppointmentManipulationResp(
    @Json(name = "id")
    val id: Long,
    @Json(name = "manipulation_info")
    val manipulationInfos: List<ManipulationInfoResp>
)
