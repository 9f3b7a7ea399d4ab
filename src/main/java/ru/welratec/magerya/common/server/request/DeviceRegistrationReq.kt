/*
 * Request body carrying a registration id and device id, with active and type defaulting to true
 * and "android" when omitted.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceRegistrationReq(
    @Json(name = "registration_id")
    val registrationId: String,
    @Json(name = "device_id")
    val deviceId: String,
    @Json(name = "active")
    val active: Boolean = true,
    @Json(name = "type")
    val type: String = "android"
)
