/*
 * Checks how the appointment mappers turn server responses into models. Status strings and scheme
 * numbers become enums, and a null visit-type scheme becomes 0. Unknown values either fall back to
 * defaults or throw, depending on the mapper. The manipulation cases share one doctor response and
 * a helper that varies only the payment fields, so each assertion isolates one conversion.
 */
package ru.welratec.magerya.common.data.mappers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestStatus
import ru.welratec.magerya.common.data.models.enums.AppointmentRequestType
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentStatus
import ru.welratec.magerya.common.data.models.enums.PaymentType
import ru.welratec.magerya.common.data.models.enums.SchemeTypes
import ru.welratec.magerya.common.server.response.ActiveAppointmentResp
import ru.welratec.magerya.common.server.response.DoctorResp
import ru.welratec.magerya.common.server.response.ManipulationInfoResp

class AppointmentMappersTest {

    /**
     * Shared by every manipulation. Its id 3 is expected to come back as createdBy.id 3L, so the
     * doctor goes through DoctorMapper with the manipulation.
     */
    private val doctor = DoctorResp(3, "Anna", "Petrova", null, null, "one.png", "two.png", "Therapist", null, null, null)

    /**
     * Visit type "manipulation" and status "on_payment" stay fixed. Only the payment status and
     * payment type change between cases.
     */
    private fun manipulation(paymentStatus: String, paymentType: String?) =
        ManipulationInfoResp(5, "Injection", "M-1", paymentStatus, "manipulation", paymentType, doctor, "on_payment")

    @Test
    fun anActiveAppointmentKeepsItsStatusAndScheme() {
        // The capitalised "Questionnaire" is still expected to map to QUESTIONNAIRE. Scheme 4 maps
        // to APPOINTMENT_PSYCHOLOGIST, and the null visit-type scheme arrives as 0.
        val model = ActiveAppointmentMapper().mapFrom(ActiveAppointmentResp(1, 2, null, 9, "Questionnaire", 4, null))!!

        assertEquals(AppointmentStatus.QUESTIONNAIRE, model.status)
        assertEquals(SchemeTypes.APPOINTMENT_PSYCHOLOGIST, model.appointmentType)
        assertEquals(0, model.visitTypeScheme)
    }

    @Test
    fun anUnknownStatusOrSchemeFallsBack() {
        // "archived" is no known status, so it becomes UNKNOWN. Scheme 42 has no match, so it
        // falls back to APPOINTMENT_WITH_TWO_VISITS. A given visit-type scheme, 2 here, passes
        // through unchanged.
        val model = ActiveAppointmentMapper().mapFrom(ActiveAppointmentResp(1, 2, 3, 9, "archived", 42, 2))!!

        assertEquals(AppointmentStatus.UNKNOWN, model.status)
        assertEquals(SchemeTypes.APPOINTMENT_WITH_TWO_VISITS, model.appointmentType)
        assertEquals(2, model.visitTypeScheme)
        // A null response gives a null model, which is why the calls above end in !!.
        assertNull(ActiveAppointmentMapper().mapFrom(null))
    }

    @Test
    fun aManipulationIsMappedWithItsDoctor() {
        val model = ManipulationInfoMapper(DoctorMapper()).mapFrom(manipulation("hold", null))

        assertEquals("Injection", model.manipulationName)
        assertEquals(PaymentStatus.HOLD, model.paymentStatus)
        assertEquals(AppointmentRequestType.MANIPULATION, model.visitType)
        // A null payment type is expected to map to CARD_ONLINE, and "cash" to AT_CLINIC.
        assertEquals(PaymentType.CARD_ONLINE, model.paymentType)
        assertEquals(AppointmentRequestStatus.ON_PAYMENT, model.status)
        assertEquals(3L, model.createdBy.id)
        assertEquals(PaymentType.AT_CLINIC, ManipulationInfoMapper(DoctorMapper()).mapFrom(manipulation("paid", "cash")).paymentType)
    }

    @Test
    fun anUnknownPaymentStatusIsRejected() {
        assertThrows(IllegalArgumentException::class.java) {
            // Unlike the appointment status, an unrecognised payment status such as "refunded" has
            // no fallback and fails with IllegalArgumentException.
            ManipulationInfoMapper(DoctorMapper()).mapFrom(manipulation("refunded", "card_online"))
        }
    }
}
