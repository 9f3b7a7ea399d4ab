/*
 * Models a chat room summary from the server, with snake_case keys mapped through @Json. It holds
 * the doctor and patient, a counter, writable and active flags, and a last message in the same
 * ChatMsgResp shape. lastMsg, endTime, requestTime and appointmentRequestInfo may be null.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatResp(@Json(name = "counter") val counter: Int,
                    @Json(name = "doctor") val doctor: DoctorChatRoomResp,
                    @Json(name = "patient") val patient: PatientResp,
                    @Json(name = "id") val id: Long,
                    @Json(name = "writable") val isWritable: Boolean,
                    @Json(name = "is_active") val isActive: Boolean,
                    @Json(name = "last_message") val lastMsg: ChatMsgResp?,
                    @Json(name = "end_time") val endTime: String?,
                    @Json(name = "request_time") val requestTime: String?,
                    @Json(name = "doctor_analysis_exist") val doctorAnalysisExist: Boolean,
                    @Json(name = "appointment_request_info") val appointmentRequestInfo: ChatAppointmentRequestResp?)
