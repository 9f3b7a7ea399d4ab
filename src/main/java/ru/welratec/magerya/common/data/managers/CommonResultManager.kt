/*
 * Keeps result channels together in one object with one typed field per result, so code sharing an
 * instance can hand back a document, a dialog option, a payment, doctors, patients, dates,
 * readings or an inform action.
 */
package ru.welratec.magerya.common.data.managers

import ru.welratec.magerya.common.app.choosedialog.DialogOption
import ru.welratec.magerya.common.data.models.classes.DoctorModel
import ru.welratec.magerya.common.data.models.classes.DocumentFullModel
import ru.welratec.magerya.common.data.models.classes.PatientModel
import ru.welratec.magerya.common.data.models.classes.PaymentResult
import ru.welratec.magerya.common.data.models.classes.ResultObject
import ru.welratec.magerya.common.data.models.classes.date.CalendarSupportDataModel
import ru.welratec.magerya.common.data.models.classes.date.SingleDateModel
import ru.welratec.magerya.common.data.models.enums.InformAction
import ru.welratec.magerya.common.db.models.BloodPressure
import ru.welratec.magerya.common.db.models.Weight

/**
 * One ResultObject per kind of result; drugAdded, readingAdded (a blood-pressure or weight
 * reading stored) and wardAdded carry Unit, so they only signal that the event happened.
 */
class CommonResultManager {
    val documentSelection = ResultObject<DocumentFullModel>()
    val dialogOptionSelection = ResultObject<DialogOption>()
    val appointmentPayment = ResultObject<PaymentResult>()
    /**
     * doctorsSelection and patientsSelection carry whole lists, while patientSelection carries a
     * single PatientModel, so a consumer must watch the one matching its case.
     */
    val doctorsSelection = ResultObject<List<DoctorModel>>()
    val patientsSelection = ResultObject<List<PatientModel>>()
    val patientSelection = ResultObject<PatientModel>()
    /**
     * calendarPickRange and calendarPickSingle are separate channels with different types, so a
     * value sent on one never reaches watchers of the other.
     */
    val calendarPickRange = ResultObject<CalendarSupportDataModel>()
    val calendarPickSingle = ResultObject<SingleDateModel>()
    /**
     * These carry the database model types BloodPressure and Weight directly, not separate
     * screen-level models.
     */
    val bloodPressurePick = ResultObject<BloodPressure>()
    val weightPick = ResultObject<Weight>()
    val drugAdded = ResultObject<Unit>()
    val readingAdded = ResultObject<Unit>()
    val wardAdded = ResultObject<Unit>()
    val informAction = ResultObject<InformAction>()
}
