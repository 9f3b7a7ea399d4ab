/*
 * Holds the document and verbose_filename strings read from JSON; both are required and non-null.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentResp(
    @Json(name = "document") val document: String,
    @Json(name = "verbose_filename") val verboseFilename: String
)
