package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The person who pays for an appointment when it is not the patient.
 */
@JsonClass(generateAdapter = true)
data class ContractorReq(
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    @Json(name = "patronymic") val patronymic: String?,
    @Json(name = "phone") val phone: String
)
