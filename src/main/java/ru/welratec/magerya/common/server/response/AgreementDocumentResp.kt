/*
 * Maps JSON keys key, name and document to strings that default to empty; only key accepts null.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgreementDocumentResp(
    @Json(name = "key") val key: String? = "",
    @Json(name = "name") val name: String = "",
    @Json(name = "document") val document: String = ""
)
