/*
 * Holds a doctor slot's start time as text and two flags, read from the JSON keys start_time,
 * online and offline.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DoctorSlotResp(
  @Json(name = "start_time") val startTime: String,
  @Json(name = "online") val isOnline: Boolean,
  @Json(name = "offline") val isOffline: Boolean
)
