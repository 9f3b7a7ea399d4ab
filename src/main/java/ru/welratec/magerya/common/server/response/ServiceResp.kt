/*
 * Describes a service with a type, category, price and display ordering. It can be read from JSON
 * through Moshi and passed between Android components as a Parcelable. Only description and price
 * may be null.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ServiceResp(
    @Json(name = "id") val id: Long,
    @Json(name = "type") val type: String,
    @Json(name = "category") val category: String,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String?,
    @Json(name = "price") val price: Double?,
    @Json(name = "ordering") val ordering: Int,
    @Json(name = "is_appointment") val isAppointment: Boolean
) : Parcelable
