package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One page of a paged list: its items and the links to the next and previous pages (null at
 * either end). The documents route sends a cursor link in next, which the app sends back as is.
 */
@JsonClass(generateAdapter = true)
data class PaginationResp<T>(
    @Json(name = "results") val results: List<T>,
    @Json(name = "next") val next: String?,
    @Json(name = "previous") val previous: String?
)
