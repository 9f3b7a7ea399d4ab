package ru.welratec.magerya.common.server.request.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * passport is required and must not be null when read.
 */
@JsonClass(generateAdapter = true)
data class PassportFormReq(
    @Json(name="passport")
    val passModel: PassportDataReq
)
