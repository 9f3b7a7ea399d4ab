/*
 * Reads and writes server responses with a Moshi that has no reflective factory. Moshi then
 * resolves each response class only through an adapter class named after it, and it rejects Kotlin
 * classes that have none. The tests cover a nested response with an unknown key, required fields
 * that are missing or null, generic pages read through a parameterized type, and an empty response
 * that ignores its body.
 */
package ru.welratec.magerya.common.server.response

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/**
 * The adapters written for the responses with no checked-in one: a plain Moshi (no reflection)
 * finds them by name, as it finds the others.
 */
class ResponseAdaptersTest {

    /**
     * Nothing is added to the builder, so any response class without its own adapter makes
     * adapter() fail.
     */
    private val moshi = Moshi.Builder().build()

    /**
     * Reused in several bodies. psychology is null to show the field accepts null.
     */
    private val branch = """{"id": 4, "name": "Center", "psychology": null, "scheme": 2}"""
    private val doctor = """{"id": 3, "first_name": "Olga", "last_name": "Smirnova", "patronymic": null, "avatar": null,
        "image1": null, "image2": null, "specialty": "Therapist", "qualification_category": null,
        "experience_verbose": null, "perform_second_opinion": true}"""

    @Test
    fun aRequestsInfoIsReadWithItsServicesAndActiveAppointment() {
        // The "unknown" key must be skipped. visit_type_scheme is null, and the second service has
        // a null price.
        val json = """{"branch": $branch, "doctor": $doctor, "unknown": [1, 2],
            "services": [{"type": "online", "name": "Consultation", "price": 1500.0}, {"type": "at_clinic", "name": "Visit", "price": null}],
            "active_appointment": {"id": 1, "patient_id": 2, "representative_id": null, "chat_room_id": 9, "status": "questionnaire", "scheme": 4, "visit_type_scheme": null},
            "assigned_analysis_exists": true}"""

        val info = moshi.adapter(AppointmentRequestsInfoResp::class.java).fromJson(json)!!

        assertEquals("Center", info.branch.name)
        assertEquals("Olga", info.doctor.firstName)
        assertEquals(listOf(AppointmentServiceResp("online", "Consultation", 1500.0), AppointmentServiceResp("at_clinic", "Visit", null)), info.services)
        assertEquals(9L, info.activeAppointment!!.chatRoomId)
        assertEquals(true, info.assignedAnalysisExists)
        // Writing and reading back yields an equal object, so toJson uses the same field names
        // that fromJson reads.
        assertEquals(info, moshi.adapter(AppointmentRequestsInfoResp::class.java).fromJson(moshi.adapter(AppointmentRequestsInfoResp::class.java).toJson(info)))
    }

    @Test
    fun aMissingOrNullRequiredFieldIsRejected() {
        val myDoctor = moshi.adapter(MyDoctorResp::class.java)
        // Without "type", and with "type": null, reading fails. That field is required and not
        // nullable.
        assertThrows(JsonDataException::class.java) { myDoctor.fromJson("""{"branch": $branch, "doctor": $doctor}""") }
        assertThrows(JsonDataException::class.java) { myDoctor.fromJson("""{"branch": $branch, "doctor": $doctor, "type": null}""") }

        // A missing "patient" and a null "payment_type" are accepted. The next work day stays the
        // raw string.
        val read = myDoctor.fromJson("""{"branch": $branch, "doctor": $doctor, "type": "online", "payment_type": null, "next_work_day": "2024-05-06"}""")!!
        assertNull(read.patient)
        assertEquals("2024-05-06", read.nextWorkDay)
        // "name" is required even though the service's price may be absent.
        assertThrows(JsonDataException::class.java) { moshi.adapter(AppointmentServiceResp::class.java).fromJson("""{"type": "online", "price": 1.0}""") }
    }

    @Test
    fun pagesAreReadWithTheirItemType() {
        // A class literal alone would lose the item type. Types.newParameterizedType lets Moshi
        // pick the adapter for the results list.
        val page = moshi.adapter<PaginationResp<AppointmentServiceResp>>(
            Types.newParameterizedType(PaginationResp::class.java, AppointmentServiceResp::class.java)
        ).fromJson("""{"count": 1, "next": "https://clinic.example/api/services/?page=2", "previous": null, "results": [{"type": "online", "name": "Consultation", "price": null}]}""")!!
        assertEquals(listOf(AppointmentServiceResp("online", "Consultation", null)), page.results)
        assertEquals("https://clinic.example/api/services/?page=2", page.next)
        assertNull(page.previous)

        // This page shape has only count, next and results. It is read from a body with no
        // "previous".
        val counted = moshi.adapter<PaginationCountResp<BranchResp>>(
            Types.newParameterizedType(PaginationCountResp::class.java, BranchResp::class.java)
        ).fromJson("""{"count": 12, "next": null, "results": [$branch]}""")!!
        assertEquals(12, counted.count)
        assertEquals(listOf(4L), counted.results.map { it.id })

        // The "detail" key is ignored on reading, and the empty object writes back as {}.
        assertEquals("{}", moshi.adapter(EmptyResp::class.java).toJson(moshi.adapter(EmptyResp::class.java).fromJson("""{"detail": "ok"}""")))
    }
}
