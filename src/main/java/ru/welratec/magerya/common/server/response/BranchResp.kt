/*
 * Describes a branch as received in JSON, carried between Android components as a Parcelable. Its
 * psychology flag may be null or absent.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class BranchResp(
    @Json(name = "id") val id: Long,
    @Json(name = "name") val name: String,
    @Json(name = "psychology") val isPsychology: Boolean?,
    @Json(name = "scheme") val scheme: Int
) : Parcelable
