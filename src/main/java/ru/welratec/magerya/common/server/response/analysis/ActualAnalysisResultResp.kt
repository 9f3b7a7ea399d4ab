/*
 * Moshi-parsed wrapper whose only field is the analysis item under the JSON key "analysis".
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActualAnalysisResultResp(
    @Json(name = "analysis") val analysis: AnalysisItemResp
)
