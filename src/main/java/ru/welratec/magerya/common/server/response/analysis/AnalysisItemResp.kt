/*
 * Moshi-parsed single analysis item with a required id and code.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When the JSON omits "name", the default empty string is used.
 */
@JsonClass(generateAdapter = true)
data class AnalysisItemResp(
    @Json(name = "id") val id: Long,
    @Json(name = "code") val code: String,
    @Json(name = "name") val name: String = ""
)
