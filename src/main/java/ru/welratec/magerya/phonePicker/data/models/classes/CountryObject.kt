/*
 * Holds one country's dialing code, iso2 value and name, read from JSON keys of the same names.
 */
package ru.welratec.magerya.phonepicker.data.models.classes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryObject(
    @Json(name = "code")
    val code: String,
    @Json(name = "iso2")
    val iso2: String,
    @Json(name = "name")
    val name: String
) {
    /**
     * Prepends a plus sign to the stored code, so code "7" yields "+7".
     */
    val fullCode get() = "+$code"
}
