/*
 * Carries one document's id, display file name, document string, date string and integer file
 * size, with nested doctor and patient responses, mapped from snake_case JSON keys.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentFullResp(
  @Json(name = "id") val id: Long,
  @Json(name = "verbose_filename") val verboseFilename: String,
  @Json(name = "document") val document: String,
  @Json(name = "date") val date: String,
  @Json(name = "filesize") val fileSize: Int,
  @Json(name = "doctor") val doctor: DoctorResp,
  @Json(name = "patient") val patient: PatientResp
)
