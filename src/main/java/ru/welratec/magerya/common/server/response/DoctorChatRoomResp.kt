/*
 * Models one doctor's profile from a server response. Moshi maps the snake_case JSON keys onto
 * these properties, and Parcelize lets the object be passed inside an Intent or Bundle.
 */
package ru.welratec.magerya.common.server.response

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Only id, firstName and lastName are non-null, so a response that lacks any of them cannot be
 * parsed. Every other field may be null.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class DoctorChatRoomResp(
    @Json(name = "id")
    val id: Long,
    @Json(name = "first_name")
    val firstName: String,
    @Json(name = "last_name")
    val lastName: String,
    @Json(name = "patronymic")
    val patronymic: String?,
    @Json(name = "avatar")
    val avatar: String?,
    @Json(name = "image1")
    val image1: String?,
    @Json(name = "image2")
    val image2: String?,
    @Json(name = "specialty")
    val specialty: String?,
    @Json(name = "qualification_category")
    val qualificationCategory: String?,
    @Json(name = "experience_verbose")
    val experienceVerbose: String?,
    @Json(name = "works_today")
    val worksToday: Boolean?,
    @Json(name = "next_work_day")
    val nextWorkDay: String?
) : Parcelable
