/*
 * Writes models into an Android Parcel and reads them back through each model's CREATOR under
 * Robolectric, expecting equal values. One account case covers nested lists, nullable fields and
 * Joda dates. A request-info case nests a branch, a doctor, services and an active appointment.
 */
package ru.welratec.magerya.common.data.models

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.welratec.magerya.common.data.models.classes.AccountModel
import ru.welratec.magerya.common.data.models.classes.ActiveAppointmentModel
import ru.welratec.magerya.common.data.models.classes.AppointmentServiceModel
import ru.welratec.magerya.common.data.models.classes.BranchModel
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.MelbevexModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.enums.AppointmentStatus
import ru.welratec.magerya.common.data.models.enums.SchemeTypes
import ru.welratec.magerya.common.data.models.enums.Sex

/**
 * Hand-written parcels read their @Parcelize parts (enums, the doctor) back through those parts'
 * own creators, at the place they were written.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParcelRoundTripTest {

    /**
     * The generic bound lets one helper serve every model, as long as the creator matches the
     * written type.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Writing leaves the position at the end of the data. Without this rewind, the creator
            // would read past what was written.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            // The parcel comes from a shared pool. Recycling it in finally returns it even when
            // createFromParcel throws.
            parcel.recycle()
        }
    }

    /**
     * Reused inside the request info, so the nested appointment has to survive the outer parcel's
     * write order. Its visitTypeScheme is 3.
     */
    private val activeAppointment = ActiveAppointmentModel(
        1, 2, null, 9, AppointmentStatus.QUESTIONNAIRE, SchemeTypes.APPOINTMENT_PSYCHOLOGIST, 3
    )

    @Test
    fun anAccountWithItsWardsComesBackWhole() {
        // Covers a null patronymic, LocalDate birthdates, the Sex enum, a nested MelbevexModel and
        // a list of wards in one object.
        val account = AccountModel(
            id = 1, userId = 2, firstName = "Anna", lastName = "Petrova", patronymic = null,
            birthdate = LocalDate(1990, 4, 5), isChild = false, email = "anna@example.org", sex = Sex.FEMALE,
            userPhone = "+79990000000", melbevex = MelbevexModel(7, "anna"),
            wards = listOf(PatientModel(2, 3, "Ivan", "Petrov", null, LocalDate(2015, 1, 2), true)),
            contractIsSigned = true
        )

        // The copy has to equal the original as a whole, ward list included.
        assertEquals(account, roundTrip(account, AccountModel.CREATOR))
    }

    @Test
    fun anAppointmentRequestInfoComesBackWithItsDoctorAndActiveAppointment() {
        val info = AppointmentRequestsInfoModel(
            BranchModel(4, "Center", false, SchemeTypes.APPOINTMENT_AT_CLINIC_ONLY),
            DoctorModel(id = 3, firstName = "Olga", lastName = "Smirnova"),
            listOf(AppointmentServiceModel("online", "Consultation", 1500.0), AppointmentServiceModel("at_clinic", "Visit", null)),
            activeAppointment,
            true
        )

        // Fields are compared one by one. The second service has a null price, so a null Double
        // must come back null rather than 0.
        val back = roundTrip(info, AppointmentRequestsInfoModel.CREATOR)
        assertEquals(info.branch, back.branch)
        assertEquals(info.doctor, back.doctor)
        assertEquals(info.services, back.services)
        assertEquals(activeAppointment, back.activeAppointment)
        assertEquals(true, back.assignedAnalysisExists)
    }
}
