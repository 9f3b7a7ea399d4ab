/*
 * Moshi-parsed attached analysis document. It holds the file URL from "document" and the display
 * name from "verbose_filename". Both are required non-null strings, so the generated adapter fails
 * if either is missing.
 */
package ru.welratec.magerya.common.server.response.analysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AnalysisFileResp(
    @Json(name = "document") val documentUrl: String,
    @Json(name = "verbose_filename") val documentName: String
)
