/*
 * Carries the personal details sent with a registration token; patronymic and email may be null,
 * the other fields are required, and sex is an integer.
 */
package ru.welratec.magerya.common.server.request.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RegistrationFormReq(
    @Json(name="registration_token")
    val registrationToken: String,
    @Json(name="first_name")
    val firstName: String,
    @Json(name="last_name")
    val lastName: String,
    @Json(name="patronymic")
    val patronymic: String?,
    @Json(name="birthdate")
    val birthDate: String,
    @Json(name="email")
    val email: String?,
    @Json(name="sex")
    val sex: Int
)
