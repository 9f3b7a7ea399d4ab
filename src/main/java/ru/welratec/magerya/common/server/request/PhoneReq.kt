/*
 * Phone request body that carries a random per-request key, the current time in whole seconds and
 * a hash over both. The companion's create fills all four fields, so callers only supply the
 * phone.
 */
package ru.welratec.magerya.common.server.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID
import java.util.concurrent.TimeUnit
import ru.welratec.magerya.common.util.HashUtils

@JsonClass(generateAdapter = true)
data class PhoneReq(
    @Json(name = "phone") val phone: String,
    @Json(name = "key") val key: String,
    @Json(name = "timestamp") val timestamp: String,
    @Json(name = "hash") val hash: String
) {

    companion object {
        private const val PRIVATE_KEY = "PRIVATE_KEY_PLACEHOLDER"

        fun create(phone: String): PhoneReq {
            val key = UUID.randomUUID().toString()
            // Milliseconds are truncated to seconds, e.g. 5999 ms becomes "5".
            val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString()
            // Hash input is key, timestamp, phone and the constant joined by colons in that order;
            // any change of order or separator changes the hash.
            val hash = HashUtils.getHash("$key:$timestamp:$phone:$PRIVATE_KEY")

            return PhoneReq(phone, key, timestamp, hash)
        }
    }
}
