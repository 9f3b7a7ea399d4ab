package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A page of a paged list that also carries the total number of items on all pages.
 */
@JsonClass(generateAdapter = true)
data class PaginationCountResp<T>(
    @Json(name = "count") val count: Int,
    @Json(name = "results") val results: List<T>
)
