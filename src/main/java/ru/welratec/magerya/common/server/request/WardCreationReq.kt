/*
 * Request body for creating a ward, mapping each property to a snake_case JSON key for Moshi.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The six passport and birth-certificate fields default to null, so the JSON may omit them;
 * patronymic is nullable but has no default.
 */
@JsonClass(generateAdapter = true)
class WardCreationReq(
	@Json(name = "last_name")
	val lastName: String,
	@Json(name = "first_name")
	val firstName: String,
	@Json(name = "patronymic")
	val patronymic: String?,
	@Json(name = "birthdate")
	val birthDate: String,
	@Json(name = "sex")
	val sex: Int,
	@Json(name = "birth_certificate")
	val birthCertificate: String? = null,
	@Json(name = "passport_series")
	val passportSeries: String? = null,
	@Json(name = "passport_number")
	val passportNumber: String? = null,
	@Json(name = "passport_issued_by")
	val passportIssuedBy: String? = null,
	@Json(name = "passport_issued_date")
	val passportIssuedDate: String? = null,
	@Json(name = "passport_division_code")
	val passportDivisionCode: String? = null,
)
