/*
 * Describes the passport block of a registration request, mapping each nullable property to the
 * JSON key named in its @Json annotation.
 */
package ru.welratec.magerya.common.server.request.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassportDataReq(
    @Json(name="series")
    val passSeries: String?,
    @Json(name="number")
    val passNumber: String?,
    @Json(name="issued_by")
    val passGive: String?,
    @Json(name="division_code")
    val passGiveCode: String?,
    @Json(name="residence_address")
    val passCity: String?
)
