/*
 * Holds a ward as read from JSON, with each property bound to a snake_case key; id, last name,
 * first name and birth date are required, while patronymic, birth certificate and all five
 * passport fields may be null or absent.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WardCreationResp(
        @Json(name = "id") val id: Long,
        @Json(name = "last_name") val lastName: String,
        @Json(name = "first_name") val firstName: String,
        @Json(name = "patronymic") val patronymic: String?,
        @Json(name = "birthdate") val birthDate: String,
        @Json(name = "birth_certificate") val birthCertificate: String?,
        @Json(name = "passport_series") val passportSeries: String?,
        @Json(name = "passport_number") val passportNumber: String?,
        @Json(name = "passport_issued_by") val passportIssuedBy: String?,
        @Json(name = "passport_issued_date") val passportIssuedDate: String?,
        @Json(name = "passport_division_code") val passportDivisionCode: String?
)
